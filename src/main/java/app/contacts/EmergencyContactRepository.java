/*
 * Builds the emergency-contact DAO from the shared database instance and pairs it with a
 * one-thread executor, so writes submitted to it run one after another off the calling thread.
 */
package app.contacts;

import android.app.Application;

import com.belvetia.contactinfoall.room.EmergencyContactDatabase;
import dao.EmergencyContactDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Emergency-contacts repository: the DAO and a single thread that runs its writes in order.
 */
public final class EmergencyContactRepository {
    public final EmergencyContactDao dao;
    public final ExecutorService executor;

    public EmergencyContactRepository(Application application) {
        this.dao = EmergencyContactDatabase.getInstance(application).emergencyContactDao();
        this.executor = Executors.newSingleThreadExecutor();
    }
}
