/*
 * Runs single-parameter statements against the contact and reminder tables on a given
 * SQLiteConnection, with kind picking the statement and contactId as the one bound value. Each
 * branch prepares its statement, binds the value and steps it, then maps any rows into model
 * objects. The statement is closed in a finally block, so it is released even when binding, column
 * lookup or reading throws. Deletes return null; the single-row lookups return an object or null,
 * and the reminder query returns a list.
 */
package app.contacts;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.model.Reminder;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ContactQuery implements Function1 {
    /**
     * Selects the statement in invoke: 0 and 3 delete from recent_added and recent_viewed, 4
     * deletes from emergency_contacts, 1 and 2 look up recent_viewed and recent_added, and 5 lists
     * reminders.
     */
    public final int kind;
    /**
     * Bound as the lone argument; for kind 5 it is compared with reminders.phoneNumber, not with a
     * contact id column.
     */
    public final String contactId;

    /**
     * Arguments come in the order contactId then kind, the reverse of the field order.
     */
    public ContactQuery(String contactId, int kind) {
        this.kind = kind;
        this.contactId = contactId;
    }

    // Runs the statement selected by kind, binding contactId as its single argument.
    @Override
    public final Object invoke(Object connection) {
        switch (this.kind) {
            case 0: {
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM recent_added WHERE contactId = ?");
                try {
                    // A null value binds SQL NULL, and since NULL = NULL is never true in SQL, the
                    // WHERE clause then matches no row and nothing is deleted.
                    if (this.contactId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, this.contactId);
                    }
                    // A DELETE finishes in one step, so its boolean result is not needed.
                    _stmt.step();
                } finally {
                    _stmt.close();
                }
                return null;
            }
            case 1: {
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM recent_viewed WHERE contactId = ?");
                RecentViewedContact _result;
                try {
                    if (this.contactId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, this.contactId);
                    }
                    // Column positions are looked up by name because the query uses SELECT *; a
                    // missing column throws before any row is read.
                    int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactId");
                    int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                    int _columnIndexOfViewedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewedTimestamp");
                    // Only the first matching row is read; if several rows share the contactId the
                    // rest are ignored, and with none the result is null.
                    if (_stmt.step()) {
                        String _tmpContactId = _stmt.isNull(_columnIndexOfContactId) ? null : _stmt.getText(_columnIndexOfContactId);
                        String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                        long _tmpViewedTimestamp = _stmt.getLong(_columnIndexOfViewedTimestamp);
                        _result = new RecentViewedContact(_tmpContactId, _tmpName, _tmpViewedTimestamp);
                        // The id is not a constructor argument here, so it is set after
                        // construction; the (int) cast keeps only the low 32 bits of the stored
                        // long.
                        _result.setId((int) _stmt.getLong(_columnIndexOfId));
                    } else {
                        _result = null;
                    }
                } finally {
                    _stmt.close();
                }
                return _result;
            }
            case 2: {
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM recent_added WHERE contactId = ?");
                RecentAddedContact _result;
                try {
                    if (this.contactId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, this.contactId);
                    }
                    int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactId");
                    int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                    int _columnIndexOfAddedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTimestamp");
                    // Same one-row mapping as the recent_viewed lookup, with addedTimestamp in
                    // place of viewedTimestamp.
                    if (_stmt.step()) {
                        String _tmpContactId = _stmt.isNull(_columnIndexOfContactId) ? null : _stmt.getText(_columnIndexOfContactId);
                        String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                        long _tmpAddedTimestamp = _stmt.getLong(_columnIndexOfAddedTimestamp);
                        _result = new RecentAddedContact(_tmpContactId, _tmpName, _tmpAddedTimestamp);
                        _result.setId((int) _stmt.getLong(_columnIndexOfId));
                    } else {
                        _result = null;
                    }
                } finally {
                    _stmt.close();
                }
                return _result;
            }
            case 3: {
                // Same delete pattern as kind 0, but against recent_viewed.
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM recent_viewed WHERE contactId = ?");
                try {
                    if (this.contactId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, this.contactId);
                    }
                    _stmt.step();
                } finally {
                    _stmt.close();
                }
                return null;
            }
            case 4: {
                // The emergency table names its key column contact_id, so this delete matches on
                // that column rather than on contactId.
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("DELETE FROM emergency_contacts WHERE contact_id = ?");
                try {
                    if (this.contactId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, this.contactId);
                    }
                    _stmt.step();
                } finally {
                    _stmt.close();
                }
                return null;
            }
            case 5: {
                // Rows come back sorted by reminderTime ascending, earliest first; for example,
                // reminder times 300, 100 and 200 are returned as 100, 200, 300.
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare("SELECT * FROM reminders WHERE phoneNumber = ? ORDER BY reminderTime ASC");
                ArrayList<Reminder> _result;
                try {
                    if (this.contactId == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, this.contactId);
                    }
                    int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                    int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
                    int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactName");
                    int _columnIndexOfPhoneNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneNumber");
                    int _columnIndexOfMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message");
                    int _columnIndexOfReminderTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminderTime");
                    int _columnIndexOfColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "color");
                    // The list is created before stepping, so when no row matches the caller gets
                    // an empty list rather than null.
                    _result = new ArrayList<>();
                    // Each step advances one row until step returns false, appending one Reminder
                    // per row in the query's order.
                    while (_stmt.step()) {
                        long _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
                        String _tmpContactName = _stmt.isNull(_columnIndexOfContactName) ? null : _stmt.getText(_columnIndexOfContactName);
                        String _tmpPhoneNumber = _stmt.isNull(_columnIndexOfPhoneNumber) ? null : _stmt.getText(_columnIndexOfPhoneNumber);
                        String _tmpMessage = _stmt.isNull(_columnIndexOfMessage) ? null : _stmt.getText(_columnIndexOfMessage);
                        long _tmpReminderTime = _stmt.getLong(_columnIndexOfReminderTime);
                        String _tmpColor = _stmt.isNull(_columnIndexOfColor) ? null : _stmt.getText(_columnIndexOfColor);
                        Reminder _item = new Reminder(_tmpTimestamp, _tmpContactName, _tmpPhoneNumber, _tmpMessage, _tmpReminderTime, _tmpColor);
                        _item.setId((int) _stmt.getLong(_columnIndexOfId));
                        _result.add(_item);
                    }
                } finally {
                    _stmt.close();
                }
                return _result;
            }
            // Kinds outside 0 to 5 are not statements of these DAOs.
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
