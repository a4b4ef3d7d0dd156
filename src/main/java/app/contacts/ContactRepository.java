package app.contacts;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.dispatch.DispatchTask;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.room.ContactDatabase;
import dao.ContactDao;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recent-contacts repository: the DAO and a single thread that runs its writes in order.
 */
public final class ContactRepository {
    public final ContactDao dao;
    public final ExecutorService executor;

    public ContactRepository(Application application) {
        this.dao = ContactDatabase.getInstance(application).contactDao();
        this.executor = Executors.newSingleThreadExecutor();
    }

    public void insertRecentAdded(RecentAddedContact contact) {
        executor.execute(new DispatchTask(1, this, contact));
    }

    public void insertRecentViewed(RecentViewedContact contact) {
        executor.execute(new DispatchTask(2, this, contact));
    }

    public LiveData<List<RecentAddedContact>> getRecentAdded() {
        return dao.getRecentAdded();
    }

    public LiveData<List<RecentViewedContact>> getRecentViewed() {
        return dao.getRecentViewed();
    }
}
