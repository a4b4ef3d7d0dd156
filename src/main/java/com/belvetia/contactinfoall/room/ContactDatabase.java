/*
 * Singleton access to the recent-contacts Room database: getInstance builds it once under the name
 * contact_database and shares it, along with contactDao(), with every caller.
 */
package com.belvetia.contactinfoall.room;

import android.app.Application;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.ContactDao;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;

/**
 * Recent-contacts database (tables recent_added and recent_viewed). Room.databaseBuilder finds ContactDatabase_Impl.
 */
@Database(entities = {RecentAddedContact.class, RecentViewedContact.class}, version = 1, exportSchema = false)
public abstract class ContactDatabase extends RoomDatabase {
    private static volatile ContactDatabase instance;

    public abstract ContactDao contactDao();

    public static ContactDatabase getInstance(Application context) {
        if (instance == null) {
            synchronized (ContactDatabase.class) {
                if (instance == null) {
                    // Takes the Application itself, so the builder gets a context that outlives
                    // any screen; no migrations are added, and the schema is at version 1.
                    instance = Room.databaseBuilder(context, ContactDatabase.class, "contact_database").build();
                }
            }
        }
        return instance;
    }
}
