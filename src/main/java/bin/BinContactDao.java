/*
 * Room data-access object for the bin_contacts table. Inserts are handed to a write action built
 * with this DAO and the contact. clearAll deletes every row with one prepared statement. Both run
 * blocking on the caller's thread, on a writable connection inside a transaction, so the caller
 * waits for the write to finish.
 */
package bin;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import app.contacts.BinContactInsertAdapter;
import app.contacts.BinContactStore;
import app.contacts.BinContactWriteAction;
import app.contacts.EntityDeleteAdapter;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.PhoneListConverter;

import java.util.Collections;
import java.util.List;

/**
 * Generated-shape BinContactStore_Impl (Room 2.7 Java codegen) for BinContactDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class BinContactDao implements BinContactStore {
    public final RoomDatabase database;

    public final EntityInsertAdapter<BinContactEntity> insertAdapter;

    public final EntityDeleteOrUpdateAdapter<BinContactEntity> deleteAdapter;

    public final PhoneListConverter converters = new PhoneListConverter();

    public BinContactDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new BinContactInsertAdapter(this);
        this.deleteAdapter = new EntityDeleteAdapter(0);
    }

    @Override
    public void insert(final BinContactEntity contact) {
        // The arguments to performBlocking mean not read-only and inside a transaction; the write
        // itself is delegated to BinContactWriteAction, which gets this DAO and the contact.
        DBUtil.performBlocking(database, false, true, new BinContactWriteAction(this, contact, 0));
    }

    @Override
    public void clearAll() {
        final String _sql = "DELETE FROM bin_contacts";
        // Uses the same blocking, writable, transactional path as insert; the lambda returns null
        // because a delete has no result.
        DBUtil.performBlocking(database, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // A single step runs the DELETE, which yields no rows.
                _stmt.step();
                return null;
            } finally {
                // Closed in finally so the statement is released even when step throws.
                _stmt.close();
            }
        });
    }

    // The list is empty: no converter classes are declared for Room to supply.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
