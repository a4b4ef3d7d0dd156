package app.contacts;

import androidx.room.Dao;

/**
 * Reminder DAO (table reminders). Implemented by data.AppSettings.
 */
@Dao
public interface ReminderDao {
}
