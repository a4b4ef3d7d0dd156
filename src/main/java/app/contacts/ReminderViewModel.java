/*
 * Exposes the reminders of one contact as LiveData and queues reminder writes on the repository's
 * single thread. insert and delete hand ReminderTask kinds 0 and 1 to that executor, and
 * deleteReminderById queues another task on it, so these run one at a time in call order.
 */
package app.contacts;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.callservice.OutgoingCallTask;
import com.belvetia.contactinfoall.model.Reminder;
import com.belvetia.contactinfoall.room.ReminderDatabase_Impl;
import data.AppSettings;

import java.util.List;

public class ReminderViewModel extends AndroidViewModel {
    private ReminderRepository repository;


    public ReminderViewModel(Application application) {
        super(application);


        repository = new ReminderRepository(application);
    }


    public void insert(Reminder reminder) {
        repository.executor.execute(new ReminderTask(repository, reminder, 0));
    }

    public void delete(Reminder reminder) {
        repository.executor.execute(new ReminderTask(repository, reminder, 1));
    }


    public LiveData<List<Reminder>> getAllReminders(String contactId) {


        final AppSettings dao = (AppSettings) repository.dao;


        // Each call builds a new LiveData over the reminders table, which re-runs ContactQuery for
        // this contactId after any write to that table while it has observers.
        return ((ReminderDatabase_Impl) dao.database).getInvalidationTracker().createLiveData(new String[]{"reminders"}, false, new ContactQuery(contactId, 5));

    }

    public void deleteReminderById(long timestamp) {
        repository.executor.execute(new OutgoingCallTask(repository, timestamp, 2));
    }

    @Override
    protected void onCleared() {
        // The repository's thread ends with this model.
        repository.executor.shutdown();
    }
}
