/*
 * Room DAO for the recycle bin, which can add one deleted contact or empty the whole table.
 */
package app.contacts;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.belvetia.contactinfoall.model.BinContactEntity;

/**
 * Recycle-bin DAO (table bin_contacts). Implemented by bin.BinContactDao.
 */
@Dao
public interface BinContactStore {
    @Insert
    void insert(BinContactEntity contact);

    /**
     * No WHERE clause, so every row goes, however old.
     */
    @Query("DELETE FROM bin_contacts")
    void clearAll();
}
