/*
 * Concrete database behind ContactDatabase. On open its delegate creates the two tables on a new
 * file, checks both against the expected columns, then starts the invalidation tracker so
 * observers of recent_added and recent_viewed hear of writes. One ContactDao_Impl is built lazily
 * and returned as the ContactDao. Only version 1 exists and no migrations are declared.
 */
package com.belvetia.contactinfoall.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.settings.ContactDao_Impl;
import dao.ContactDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated-shape implementation of ContactDatabase (Room 2.7 Java codegen).
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ContactDatabase_Impl extends ContactDatabase {
    private volatile ContactDao _contactDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 with the identity hash given twice, as the current and the legacy hash;
        // Room stores it in room_master_table and compares it on later opens to tell whether the
        // file matches this schema.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "4df1b57b39867876cd80700ca2f50762", "4df1b57b39867876cd80700ca2f50762") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // IF NOT EXISTS makes these creates repeatable; AUTOINCREMENT keeps ids of deleted
                // rows from being reused, and only the primitive columns are NOT NULL, so
                // contactId and name may be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_added` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactId` TEXT, `name` TEXT, `addedTimestamp` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_viewed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactId` TEXT, `name` TEXT, `viewedTimestamp` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, overwriting any earlier hash rather
                // than failing.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4df1b57b39867876cd80700ca2f50762')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // Drops only the two entity tables; room_master_table is left alone.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_added`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_viewed`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Starts change tracking on each opened connection; without it, writes to these
                // tables would not notify observers.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Clears FTS sync triggers before a migration; with no FTS tables in this schema
                // there are none to drop.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Builds the expected shape of recent_added; each Column gives name, SQL type,
                // not-null flag, primary-key position (1 for id, 0 for the rest), default value
                // and origin.
                final Map<String, TableInfo.Column> _columnsRecentAddedContact = new HashMap<String, TableInfo.Column>(4);
                _columnsRecentAddedContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentAddedContact.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentAddedContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentAddedContact.put("addedTimestamp", new TableInfo.Column("addedTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> _foreignKeysRecentAddedContact = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> _indicesRecentAddedContact = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentAddedContact = new TableInfo("recent_added", _columnsRecentAddedContact, _foreignKeysRecentAddedContact, _indicesRecentAddedContact);
                // Reads the table as it actually is in the file, for comparison.
                final TableInfo _existingRecentAddedContact = TableInfo.read(connection, "recent_added");
                // Any difference, such as a missing name column or a nullable addedTimestamp,
                // fails validation with both shapes in the message; the return is early, so
                // recent_viewed is then not checked.
                if (!_infoRecentAddedContact.equals(_existingRecentAddedContact)) {
                    return new RoomOpenDelegate.ValidationResult(false, "recent_added(com.belvetia.contactinfoall.model.RecentAddedContact).\n"
                            + " Expected:\n" + _infoRecentAddedContact + "\n"
                            + " Found:\n" + _existingRecentAddedContact);
                }
                // Same checks for recent_viewed, whose timestamp column is viewedTimestamp.
                final Map<String, TableInfo.Column> _columnsRecentViewedContact = new HashMap<String, TableInfo.Column>(4);
                _columnsRecentViewedContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentViewedContact.put("contactId", new TableInfo.Column("contactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentViewedContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentViewedContact.put("viewedTimestamp", new TableInfo.Column("viewedTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> _foreignKeysRecentViewedContact = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> _indicesRecentViewedContact = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentViewedContact = new TableInfo("recent_viewed", _columnsRecentViewedContact, _foreignKeysRecentViewedContact, _indicesRecentViewedContact);
                final TableInfo _existingRecentViewedContact = TableInfo.read(connection, "recent_viewed");
                if (!_infoRecentViewedContact.equals(_existingRecentViewedContact)) {
                    return new RoomOpenDelegate.ValidationResult(false, "recent_viewed(com.belvetia.contactinfoall.model.RecentViewedContact).\n"
                            + " Expected:\n" + _infoRecentViewedContact + "\n"
                            + " Found:\n" + _existingRecentViewedContact);
                }
                // Reached only when both tables match.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both tables are tracked; the empty maps mean there are no shadow tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_added", "recent_viewed");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of both tables; false means there are no foreign keys to switch off
        // first.
        super.performClear(false, "recent_added", "recent_viewed");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists, for the ContactDao interface, the converters that its implementation
        // ContactDao_Impl reports it needs.
        _typeConvertersMap.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, since no auto-migrations are declared.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public ContactDao contactDao() {
        // Double-checked: the volatile field makes the built DAO visible to other threads, and the
        // recheck inside the lock builds it only once.
        if (_contactDao != null) {
            return _contactDao;
        } else {
            synchronized (this) {
                if (_contactDao == null) {
                    _contactDao = new ContactDao_Impl(this);
                }
                return _contactDao;
            }
        }
    }
}
