/*
 * Singleton access to the recycle-bin Room database: getInstance builds it once on first use, and
 * every later caller gets the same object, with its BinContactStore from binContactDao().
 */
package com.belvetia.contactinfoall.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.contacts.BinContactStore;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.PhoneListConverter;

/**
 * Recycle-bin database (table bin_contacts). Room.databaseBuilder finds BinContactDatabase_Impl.
 */
@Database(entities = {BinContactEntity.class}, version = 1, exportSchema = false)
@TypeConverters({PhoneListConverter.class})
public abstract class BinContactDatabase extends RoomDatabase {
    // volatile so the double-checked lock in getInstance hands other threads a fully built
    // database.
    private static volatile BinContactDatabase instance;

    public abstract BinContactStore binContactDao();

    public static BinContactDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (BinContactDatabase.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding a passed-in
                    // Activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), BinContactDatabase.class, "bin_contact_database").build();
                }
            }
        }
        return instance;
    }
}
