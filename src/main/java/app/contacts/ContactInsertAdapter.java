/*
 * Writes contact and reminder model objects as rows of four SQLite tables through Room's
 * EntityInsertAdapter. One class serves all four tables: the kind chosen at construction decides
 * both the INSERT text that createQuery returns and how bind fills its placeholders. The adapter
 * prepares its statement from createQuery's text and then calls bind to fill it, so the
 * placeholder numbers in bind must follow the column list of the matching query. Nullable text
 * fields are bound as SQL NULL rather than passed to bindText.
 */
package app.contacts;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.model.Reminder;

public final class ContactInsertAdapter extends EntityInsertAdapter {
    /**
     * Fixed for the adapter's lifetime, so one instance always writes to the same table; every
     * value other than 0, 1 and 2 falls to the reminders branch.
     */
    public final int kind;

    public ContactInsertAdapter(int kind) {
        this.kind = kind;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entityObject) {
        // Kind 0 binds a RecentViewedContact, 1 a RecentAddedContact, 2 an EmergencyContact and
        // any other value a Reminder, in the column order of createQuery.
        switch (this.kind) {
            case 0: {
                RecentViewedContact entity = (RecentViewedContact) entityObject;
                // The id goes in as a plain long, even when it is 0; createQuery's nullif(?, 0)
                // turns a 0 into NULL before it reaches the id column.
                statement.bindLong(1, entity.getId());
                if (entity.getContactId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getContactId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getName());
                }
                // The timestamp is a primitive long, so unlike the text columns it needs no null
                // check.
                statement.bindLong(4, entity.getViewedTimestamp());
                return;
            }
            case 1: {
                RecentAddedContact entity = (RecentAddedContact) entityObject;
                statement.bindLong(1, entity.getId());
                if (entity.getContactId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getContactId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getName());
                }
                statement.bindLong(4, entity.getAddedTimestamp());
                return;
            }
            case 2: {
                EmergencyContact entity = (EmergencyContact) entityObject;
                statement.bindText(1, entity.getContactId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getPhone());
                }
                if (entity.getPhotoUri() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getPhotoUri());
                }
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                statement.bindLong(5, entity.isEmergency() ? 1L : 0L);
                return;
            }
            default: {
                Reminder entity = (Reminder) entityObject;
                // Reminders bind id and then timestamp, both as longs, matching the first two
                // columns of the reminders INSERT.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getTimestamp());
                if (entity.getContactName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getContactName());
                }
                if (entity.getPhoneNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getPhoneNumber());
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getMessage());
                }
                statement.bindLong(6, entity.getReminderTime());
                if (entity.getColor() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getColor());
                }
                return;
            }
        }
    }

    /**
     * Returns the SQL whose placeholders bind fills; both methods read the same final field, so
     * they always agree on the table.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) yields NULL when the bound id is 0, so an id of 0 is written as
                // NULL while any other id, say 7, is stored as given; OR ABORT makes a clash on a
                // unique key fail this statement with an error.
                return "INSERT OR ABORT INTO `recent_viewed` (`id`,`contactId`,`name`,`viewedTimestamp`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                return "INSERT OR ABORT INTO `recent_added` (`id`,`contactId`,`name`,`addedTimestamp`) VALUES (nullif(?, 0),?,?,?)";
            case 2:
                // OR REPLACE removes any row that clashes on a unique key and then inserts this
                // one, so saving an emergency contact again under the same key overwrites it
                // instead of failing.
                return "INSERT OR REPLACE INTO `emergency_contacts` (`contact_id`,`name`,`phone`,`photo_uri`,`is_emergency`) VALUES (?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `reminders` (`id`,`timestamp`,`contactName`,`phoneNumber`,`message`,`reminderTime`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }
}
