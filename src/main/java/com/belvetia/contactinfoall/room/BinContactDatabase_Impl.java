/*
 * Concrete database behind BinContactDatabase: schema creation and checks go through
 * BinContactOpenDelegate, bin_contacts is tracked for change notifications, and one BinContactDao
 * is built lazily as the BinContactStore callers get. The delegate calls back into
 * initInvalidationTracker when the database opens. No migrations or auto-migration specs are
 * declared.
 */
package com.belvetia.contactinfoall.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import app.contacts.BinContactOpenDelegate;
import app.contacts.BinContactStore;
import bin.BinContactDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generated-shape implementation of BinContactDatabase (Room 2.7 Java codegen); the open delegate
 * is app.contacts.BinContactOpenDelegate.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class BinContactDatabase_Impl extends BinContactDatabase {
    private volatile BinContactStore _binContactStore;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Passes this database so the delegate can reach initInvalidationTracker.
        return new BinContactOpenDelegate(this);
    }

    /** Lets the open delegate, which lives outside this class, run the protected tracker setup. */
    public void initInvalidationTracker(@NonNull SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only bin_contacts is tracked; the empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bin_contacts");
    }

    @Override
    public void clearAllTables() {
        // false: no foreign keys need switching off while the table is emptied.
        super.performClear(false, "bin_contacts");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Keyed by the BinContactStore interface, with the converter list taken from
        // BinContactDao, the class that binContactDao() builds.
        _typeConvertersMap.put(BinContactStore.class, BinContactDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public BinContactStore binContactDao() {
        // Double-checked: the unlocked read serves the common case, and the recheck inside the
        // lock keeps two racing threads from building two DAOs.
        if (_binContactStore != null) {
            return _binContactStore;
        } else {
            synchronized (this) {
                if (_binContactStore == null) {
                    _binContactStore = new BinContactDao(this);
                }
                return _binContactStore;
            }
        }
    }
}
