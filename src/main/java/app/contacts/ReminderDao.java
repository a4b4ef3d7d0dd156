package app.contacts;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.belvetia.contactinfoall.model.Reminder;

import java.util.List;

/**
 * Reminder DAO (table reminders). Implemented by data.AppSettings.
 */
@Dao
public interface ReminderDao {
    @Insert
    void insert(Reminder reminder);

    @Delete
    void delete(Reminder reminder);

    @Query("SELECT * FROM reminders WHERE phoneNumber = :phoneNumber ORDER BY reminderTime ASC")
    LiveData<List<Reminder>> getAllReminders(String phoneNumber);

    @Query("DELETE FROM reminders WHERE timestamp = :timestamp")
    void deleteByTimestamp(long timestamp);
}
