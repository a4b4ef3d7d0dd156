/*
 * Tells Room how to create, drop, open and check the bin contacts database at schema version 1.
 * createAllTables builds the bin_contacts table and records the identity hash in
 * room_master_table. onOpen starts change tracking for the database object, and onValidateSchema
 * compares the table found in the file with the shape declared here. The CREATE TABLE text and the
 * expected columns in onValidateSchema describe the same table, so a change to one needs the same
 * change to the other.
 */
package app.contacts;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import com.belvetia.contactinfoall.room.BinContactDatabase_Impl;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

public final class BinContactOpenDelegate extends RoomOpenDelegate {

    public final BinContactDatabase_Impl database;

    public BinContactOpenDelegate(BinContactDatabase_Impl database) {
        // Version 1 and the first hash string, the same value createAllTables writes into
        // room_master_table; Room compares that stored value with this one when it opens the file.
        super(1, "5ea12e50cb031bd7a4ba568cd79d9f12", "8a49693b91809222f222499e55d03c39");
        this.database = database;

    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // IF NOT EXISTS lets this run on a file that already has the table, and AUTOINCREMENT
        // keeps SQLite from reusing ids of deleted rows.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `bin_contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `imageUri` TEXT, `isSelected` INTEGER NOT NULL, `phoneList` TEXT, `timestampDeleted` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // 42 is the fixed key of the single hash row; OR REPLACE overwrites that row instead of
        // failing if it already exists.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ea12e50cb031bd7a4ba568cd79d9f12')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `bin_contacts`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Registers the connection with the invalidation tracker, which lets LiveData built on
        // bin_contacts, as in BinContactViewModel, refresh after writes.
        this.database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Drops the triggers Room uses to keep full-text tables in sync before a migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(6);
        // The arguments are name, type, NOT NULL flag, primary key position (0 when the column is
        // not part of the key), default value and source; id is the only key column, and
        // isSelected and timestampDeleted are NOT NULL, matching the CREATE text.
        hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0, null, 1));
        hashMap.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        hashMap.put("phoneList", new TableInfo.Column("phoneList", "TEXT", false, 0, null, 1));
        hashMap.put("timestampDeleted", new TableInfo.Column("timestampDeleted", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet1 = new HashSet<>(0);
        TableInfo tableInfo = new TableInfo("bin_contacts", hashMap, hashSet, hashSet1);
        TableInfo tableInfo1 = TableInfo.read(connection, "bin_contacts");
        // Equality covers the columns, foreign keys and indices read from the file, so an extra
        // index or a column type that differs also fails, and the message gives both shapes for
        // Room to report.
        if (tableInfo.equals(tableInfo1)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        return new RoomOpenDelegate.ValidationResult(false, "bin_contacts(com.belvetia.contactinfoall.model.BinContactEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfo1);
    }
}
