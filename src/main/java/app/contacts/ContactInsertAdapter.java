package app.contacts;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.model.Reminder;

public final class ContactInsertAdapter extends EntityInsertAdapter {
    public final int kind;

    public ContactInsertAdapter(int id) {
        this.kind = id;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SqliteStatementHolder.Statement _unused, Object entityObject) {
        // Every call throws UnsupportedOperationException whatever kind holds, so nothing is bound
        // through this method.
        throw new UnsupportedOperationException();
    }
}
