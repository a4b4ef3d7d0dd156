/*
 * Gives the bin screen a live list of deleted contacts and runs every change to them on a
 * background thread. The constructor connects a repository to the singleton database's DAO and
 * builds LiveData from that database's invalidation tracker on bin_contacts, so the list query
 * re-runs after each committed write to that table. insert and delete go through
 * BinContactWriteTask, while clearAll and autoDeleteOldContacts hand other tasks to the same
 * executor.
 */
package app.contacts;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;

import app.callservice.OutgoingCallTask;
import app.listeners.DeferredStep;
import bin.BinContactDao;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.room.BinContactDatabase;
import com.belvetia.contactinfoall.room.BinContactDatabase_Impl;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BinContactViewModel extends AndroidViewModel {
    private BinContactRepository repository;
    private LiveData<List<BinContactEntity>> allContacts;
    // One thread runs this model's writes in the order they were asked for; it ends when the
    // model is cleared.
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BinContactViewModel(Application application) {
        super(application);


        repository = new BinContactRepository();


        BinContactDatabase database = BinContactDatabase.getInstance(application);

        // The tasks and the list query read the DAO's database and adapters, so the repository
        // holds it and it is cast back to BinContactDao here.
        repository.dao = database.binContactDao();
        BinContactDao binContactDao = (BinContactDao) repository.dao;


        BinContactListQuery allContactsQuery = new BinContactListQuery(binContactDao);

        InvalidationTracker invalidationTracker = ((BinContactDatabase_Impl) binContactDao.database).getInvalidationTracker();


        // false means the query is not run inside a transaction; the LiveData computes only while
        // it has active observers.
        LiveData<List<BinContactEntity>> liveData = invalidationTracker.createLiveData(new String[]{"bin_contacts"}, false, allContactsQuery);


        this.allContacts = liveData;

    }


    public void insert(BinContactEntity contact) {
        // On the model's one thread, so an insert followed by a delete of the same contact runs in
        // that order.
        executor.execute(new BinContactWriteTask(repository, contact, 1));
    }

    public void delete(BinContactEntity contact) {
        // Kind 0 takes the delete branch of BinContactWriteTask, and the kind 1 used by insert
        // takes the other branch.
        executor.execute(new BinContactWriteTask(repository, contact, 0));
    }


    public void clearAll() {
        BinContactStore dao = repository.dao;
        // This is queued behind any pending insert or delete, so those earlier writes finish
        // before it runs.
        executor.execute(new DeferredStep(dao, 3));
    }

    public LiveData<List<BinContactEntity>> getAllContacts() {
        return allContacts;
    }

    // Auto-remove logic (30 days)
    public void autoDeleteOldContacts() {
        // 2592000000 ms is 30 × 86,400,000 ms, which is 30 days; the cutoff is fixed when this
        // method is called, not when the task runs.
        long cutoff = System.currentTimeMillis() - 2592000000L;
        executor.execute(new OutgoingCallTask(repository, cutoff, 1));
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued tasks finish but takes no new ones, so an insert called after this
        // throws RejectedExecutionException.
        executor.shutdown();
    }

    // Calculate days left
    public int getDaysLeft(BinContactEntity item) {
        long diff = System.currentTimeMillis() - item.timestampDeleted;
        // Counts whole days since deletion, rounded down: a contact deleted 45 hours ago gives
        // 162,000,000 / 86,400,000 = 1 day, so 29 days are left. The divisor 86,400,000 fits in an
        // int.
        int days = (int) (diff / (1000 * 60 * 60 * 24));
        int limit = 30;
        // Math.max holds the result at 0 once 30 or more days have passed.
        return Math.max(0, limit - days);
    }
}
