/*
 * Keeps one Room database per process for the emergency_contacts table and hands out its DAO.
 * getInstance builds it on the first call using the application context, and every later call
 * returns the same object.
 */
package com.belvetia.contactinfoall.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.EmergencyContactDao;
import com.belvetia.contactinfoall.model.EmergencyContact;

/**
 * Emergency-contacts database (table emergency_contacts). Room.databaseBuilder finds EmergencyContactDatabase_Impl.
 */
@Database(entities = {EmergencyContact.class}, version = 1, exportSchema = false)
public abstract class EmergencyContactDatabase extends RoomDatabase {
    // Volatile so that a thread skipping the lock in getInstance sees a fully built database.
    private static volatile EmergencyContactDatabase instance;

    public abstract EmergencyContactDao emergencyContactDao();

    public static EmergencyContactDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EmergencyContactDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), EmergencyContactDatabase.class, "emergency_contact_database").build();
                }
            }
        }
        return instance;
    }
}
