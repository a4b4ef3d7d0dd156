/*
 * Runs one reminder write on a Room connection passed in as the function argument. The kind fixed
 * at construction picks insert or delete, and both adapters come from the AppSettings object given
 * to the constructor.
 */
package app.contacts;

import androidx.sqlite.SQLiteConnection;

import com.belvetia.contactinfoall.model.Reminder;
import data.AppSettings;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 inserts the reminder through the dao's insert adapter. Any other value deletes it through
 * the delete adapter. Both paths return null.
 */
public final class ReminderWriteAction implements Function1 {

    public final int kind;

    public final AppSettings dao;

    public final Reminder reminder;

    public ReminderWriteAction(AppSettings dao, Reminder reminder, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.reminder = reminder;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (this.kind) {
            // The connection argument is cast to SQLiteConnection, so passing any other object
            // throws ClassCastException on either path.
            case 0:
                ((ContactInsertAdapter) dao.insertAdapter).insert((SQLiteConnection) connection, this.reminder);
                return null;
            default:
                ((EntityDeleteAdapter) dao.deleteAdapter).handle((SQLiteConnection) connection, this.reminder);
                return null;
        }
    }
}
