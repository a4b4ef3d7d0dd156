/*
 * Delete adapter shared by two tables: kind 0 deletes a bin contact by id from bin_contacts, and
 * any other kind deletes a reminder by id from reminders. bind and createQuery switch on the same
 * kind, so the object given to bind must be the type that kind expects, or the cast throws
 * ClassCastException.
 */
package app.contacts;

import androidx.room.EntityDeleteOrUpdateAdapter;

import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.Reminder;
import androidx.sqlite.SQLiteStatement;

public final class EntityDeleteAdapter extends EntityDeleteOrUpdateAdapter {

    public final int kind;

    public EntityDeleteAdapter(int kind) {
        this.kind = kind;

    }

    @Override
    public final void bind(SQLiteStatement statement, Object o) {
        switch (this.kind) {
            case 0:
                // Only the id is bound, so the row with that id is removed whatever its other
                // columns hold, and nothing changes if no row has that id.
                statement.bindLong(1, ((BinContactEntity) o).id);
                break;
            default:

                statement.bindLong(1, ((Reminder) o).getId());
                break;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            default:
                return "DELETE FROM `reminders` WHERE `id` = ?";
            case 0:

                break;
        }
        return "DELETE FROM `bin_contacts` WHERE `id` = ?";
    }
}
