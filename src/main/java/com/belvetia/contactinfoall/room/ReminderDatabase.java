/*
 * Keeps one Room database per process for the reminders table. getInstance builds it lazily under
 * double-checked locking on the class and uses the application context, so no activity is held by
 * it.
 */
package com.belvetia.contactinfoall.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.contacts.ReminderDao;
import com.belvetia.contactinfoall.model.Reminder;

/**
 * Reminder database (table reminders). Room.databaseBuilder finds ReminderDatabase_Impl.
 */
@Database(entities = {Reminder.class}, version = 1, exportSchema = false)
public abstract class ReminderDatabase extends RoomDatabase {
    // Volatile so that the unlocked first check sees a fully built database.
    private static volatile ReminderDatabase instance;

    public abstract ReminderDao reminderDao();

    public static ReminderDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ReminderDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ReminderDatabase.class, "reminder_database").build();
                }
            }
        }
        return instance;
    }
}
