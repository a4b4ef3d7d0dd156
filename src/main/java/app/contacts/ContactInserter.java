/*
 * Wraps one insert as a function of an SQLiteConnection. The owner supplies an existing insert
 * adapter, kind picks which of its adapter fields to use, and the stored entity is written through
 * that adapter. invoke always returns null, so callers get no row id back.
 */
package app.contacts;

import androidx.sqlite.SQLiteConnection;

import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;

import app.calllog.DialogAction;
import app.settings.ContactDao_Impl;
import kotlin.jvm.functions.Function1;

/**
 * Kinds 0 and 1 need owner to be a ContactDao_Impl, and any other kind needs a DialogAction. The
 * entity must match that adapter's type, or the casts throw ClassCastException.
 */
public final class ContactInserter implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object entity;

    public ContactInserter(int kind, Object owner, Object entity) {
        this.kind = kind;
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public final Object invoke(Object connection) {
        // The argument must be an SQLiteConnection, or this cast throws before any insert runs.
        SQLiteConnection _connection = (SQLiteConnection) connection;
        switch (this.kind) {
            case 0:
                ((ContactInsertAdapter)((ContactDao_Impl)this.owner).recentViewedInsertAdapter).insert(_connection, (RecentViewedContact)this.entity);
                return null;
            case 1:
                ((ContactInsertAdapter)((ContactDao_Impl)this.owner).recentAddedInsertAdapter).insert(_connection, (RecentAddedContact)this.entity);
                return null;
            // Every kind other than 0 and 1 takes this branch, so the emergency contact insert is
            // the fallback.
            default:
                ((ContactInsertAdapter)((DialogAction)this.owner).emergencyContactInsertAdapter).insert(_connection, (EmergencyContact)this.entity);
                return null;
        }
    }
}
