/*
 * Holds the reminder DAO from the database singleton and one single-thread executor, on which
 * ReminderViewModel queues its writes so they run in call order. The ViewModel shuts that executor
 * down when it is cleared.
 */
package app.contacts;

import android.app.Application;

import com.belvetia.contactinfoall.room.ReminderDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReminderRepository {
    public final ReminderDao dao;
    public final ExecutorService executor;

    public ReminderRepository(Application application) {
        this.dao = ReminderDatabase.getInstance(application).reminderDao();
        this.executor = Executors.newSingleThreadExecutor();
    }
}
