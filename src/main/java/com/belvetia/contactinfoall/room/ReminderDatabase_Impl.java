/*
 * Supplies the concrete Room wiring for ReminderDatabase: creating and dropping the reminders
 * table, checking its shape on open, tracking its changes, mapping type converters and handing out
 * the DAO. Room calls createOpenDelegate when it opens the file, and the delegate's callbacks run
 * at creation, open and migration. reminderDao returns one AppSettings instance bound to this
 * database, made on first use and reused afterwards.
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

import data.AppSettings;
import app.contacts.ReminderDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated-shape implementation of ReminderDatabase (Room 2.7 Java codegen).
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ReminderDatabase_Impl extends ReminderDatabase {
    // Cached DAO. It is volatile so a reader outside the lock sees either null or a fully made
    // object.
    private volatile ReminderDao _reminderDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 with its identity hash, passed twice. createAllTables stores the same
        // value in room_master_table, and Room compares the stored value with this one on open.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "5ca49b7f6e01e823d660fa53a239cb8d", "5ca49b7f6e01e823d660fa53a239cb8d") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // id is an auto-incremented INTEGER key. timestamp and reminderTime are non-null
                // INTEGERs, and contactName, phoneNumber, message and color are nullable TEXT.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `contactName` TEXT, `phoneNumber` TEXT, `message` TEXT, `reminderTime` INTEGER NOT NULL, `color` TEXT)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ca49b7f6e01e823d660fa53a239cb8d')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `reminders`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Starts the invalidation tracker on each open, so queries observing reminders
                // refresh after writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Removes any FTS sync triggers before a migration runs. Version 1 with no
                // migrations leaves nothing here to migrate.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Expected columns, seven in all, matching the CREATE statement: only id has
                // primary-key position 1, and only id, timestamp and reminderTime are notNull. A
                // change to one side without the other makes every open fail.
                final Map<String, TableInfo.Column> _columnsReminder = new HashMap<String, TableInfo.Column>(7);
                _columnsReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("reminderTime", new TableInfo.Column("reminderTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsReminder.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> _foreignKeysReminder = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> _indicesReminder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReminder = new TableInfo("reminders", _columnsReminder, _foreignKeysReminder, _indicesReminder);
                final TableInfo _existingReminder = TableInfo.read(connection, "reminders");
                // A mismatch in any column, key or index fails validation with a message showing
                // the expected and the found table side by side.
                if (!_infoReminder.equals(_existingReminder)) {
                    return new RoomOpenDelegate.ValidationResult(false, "reminders(com.belvetia.contactinfoall.model.Reminder).\n"
                            + " Expected:\n" + _infoReminder + "\n"
                            + " Found:\n" + _existingReminder);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views, so the tracker watches only the reminders table.
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reminders");
    }

    @Override
    public void clearAllTables() {
        // Empties the reminders table without dropping it. false means there are no foreign keys
        // to switch off first.
        super.performClear(false, "reminders");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO class to the converters AppSettings reports, so Room can provide them to
        // it.
        _typeConvertersMap.put(ReminderDao.class, AppSettings.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs and, below, no auto-migrations, since the schema is still at
        // version 1.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public ReminderDao reminderDao() {
        // Lock-free read once the DAO exists. Inside the lock the null test is repeated so two
        // racing threads build only one AppSettings.
        if (_reminderDao != null) {
            return _reminderDao;
        } else {
            synchronized (this) {
                if (_reminderDao == null) {
                    _reminderDao = new AppSettings(this);
                }
                return _reminderDao;
            }
        }
    }
}
