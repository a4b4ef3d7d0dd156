package app.contacts;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.belvetia.contactinfoall.model.BinContactEntity;

import java.util.List;

/**
 * Recycle-bin DAO (table bin_contacts). Implemented by bin.BinContactDao.
 */
@Dao
public interface BinContactStore {
    @Insert
    void insert(BinContactEntity contact);

    @Delete
    void delete(BinContactEntity contact);

    @Query("SELECT * FROM bin_contacts")
    LiveData<List<BinContactEntity>> getAllContacts();

    @Query("DELETE FROM bin_contacts")
    void clearAll();

    @Query("DELETE FROM bin_contacts WHERE timestampDeleted < :cutoff")
    void deleteOlderThan(long cutoff);
}
