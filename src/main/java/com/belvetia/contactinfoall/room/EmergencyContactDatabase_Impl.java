/*
 * Supplies the concrete Room wiring for EmergencyContactDatabase: the SQL that creates and drops
 * emergency_contacts, the schema check run on open, the invalidation tracker, the type converters
 * and the DAO. Room calls createOpenDelegate when it opens the file. The delegate creates the
 * tables on a fresh file, starts change tracking on every open and compares the live table with
 * the expected one. The DAO is a DialogAction bound to this database, made once and shared by all
 * callers.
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

import app.calllog.DialogAction;
import dao.EmergencyContactDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated-shape implementation of EmergencyContactDatabase (Room 2.7 Java codegen).
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
    // Cached DAO. It is volatile so the unlocked null check in emergencyContactDao never sees a
    // half-made object.
    private volatile EmergencyContactDao _emergencyContactDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 and the identity hash, passed twice. createAllTables writes the same hash into
        // room_master_table, and Room compares the stored value with this one when it opens the
        // file.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "7bb8e18a4d6fdf7ab75178088d121435", "7bb8e18a4d6fdf7ab75178088d121435") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // contact_id is the TEXT primary key and, like is_emergency, must not be null;
                // name, phone and photo_uri may be null. IF NOT EXISTS keeps a repeated call from
                // failing.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `emergency_contacts` (`contact_id` TEXT NOT NULL, `name` TEXT, `phone` TEXT, `photo_uri` TEXT, `is_emergency` INTEGER NOT NULL, PRIMARY KEY(`contact_id`))");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7bb8e18a4d6fdf7ab75178088d121435')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `emergency_contacts`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // Starts change tracking on every open, so observers of emergency_contacts are
                // told about writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Expected shape of the table, built to match the CREATE statement above:
                // primary-key position 1 only for contact_id, and notNull only for contact_id and
                // is_emergency. If the two drift apart, every open fails validation.
                final Map<String, TableInfo.Column> _columnsEmergencyContact = new HashMap<String, TableInfo.Column>(5);
                _columnsEmergencyContact.put("contact_id", new TableInfo.Column("contact_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEmergencyContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEmergencyContact.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEmergencyContact.put("photo_uri", new TableInfo.Column("photo_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEmergencyContact.put("is_emergency", new TableInfo.Column("is_emergency", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> _foreignKeysEmergencyContact = new HashSet<TableInfo.ForeignKey>(0);
                final Set<TableInfo.Index> _indicesEmergencyContact = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEmergencyContact = new TableInfo("emergency_contacts", _columnsEmergencyContact, _foreignKeysEmergencyContact, _indicesEmergencyContact);
                final TableInfo _existingEmergencyContact = TableInfo.read(connection, "emergency_contacts");
                // Any difference in columns, types, nullability, keys or indices counts as a
                // mismatch. The message prints both shapes so the differing column can be found.
                if (!_infoEmergencyContact.equals(_existingEmergencyContact)) {
                    return new RoomOpenDelegate.ValidationResult(false, "emergency_contacts(com.belvetia.contactinfoall.model.EmergencyContact).\n"
                            + " Expected:\n" + _infoEmergencyContact + "\n"
                            + " Found:\n" + _existingEmergencyContact);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the database has no FTS shadow tables and no views, so only
        // emergency_contacts itself is tracked.
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_contacts");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of emergency_contacts but keeps the table. false says there are no
        // foreign keys to switch off during the clear.
        super.performClear(false, "emergency_contacts");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO class to the converter list DialogAction reports, so Room can supply those
        // converters to it.
        _typeConvertersMap.put(EmergencyContactDao.class, DialogAction.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // This empty set, and the empty list below, mean that version 1 declares no
        // auto-migrations or specs.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public EmergencyContactDao emergencyContactDao() {
        // Fast path without locking once the DAO exists. The second null check inside the lock
        // stops two threads from each making one.
        if (_emergencyContactDao != null) {
            return _emergencyContactDao;
        } else {
            synchronized (this) {
                if (_emergencyContactDao == null) {
                    _emergencyContactDao = new DialogAction(this);
                }
                return _emergencyContactDao;
            }
        }
    }
}
