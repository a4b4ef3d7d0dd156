/*
 * Room DAO for emergency contacts: insert writes one row and getAll hands back a LiveData list
 * that updates after writes.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.belvetia.contactinfoall.model.EmergencyContact;

import java.util.List;

/**
 * Emergency-contacts DAO (table emergency_contacts). Implemented by app.calllog.DialogAction.
 */
@Dao
public interface EmergencyContactDao {
    /**
     * REPLACE removes a row with the same key first, so saving a contact twice updates it instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EmergencyContact contact);

    @Query("SELECT * FROM emergency_contacts")
    LiveData<List<EmergencyContact>> getAll();
}
