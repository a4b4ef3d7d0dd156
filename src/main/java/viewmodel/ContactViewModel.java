/*
 * Builds one repository for its lifetime and exposes the contact list as LiveData, so screens
 * observe changes instead of querying again. Writes go through DispatchTask on the repository's
 * executor and return without waiting.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.contacts.EmergencyContactRepository;
import app.dispatch.DispatchTask;
import com.belvetia.contactinfoall.model.EmergencyContact;

import java.util.List;

/**
 * Emergency contacts for the emergency screens: a live list, and inserts/deletes queued on the
 * repository's single thread.
 */
public class ContactViewModel extends AndroidViewModel {
    private final EmergencyContactRepository repository;
    private final LiveData<List<EmergencyContact>> allContacts;

    public ContactViewModel(Application application) {
        super(application);
        repository = new EmergencyContactRepository(application);
        // The query LiveData is taken once here, so every caller of getAllContacts shares the same
        // observable.
        allContacts = repository.dao.getAll();
    }

    public LiveData<List<EmergencyContact>> getAllContacts() {
        return allContacts;
    }

    public void insert(EmergencyContact contact) {
        // Returns before the insert runs; the new contact reaches observers through allContacts
        // once the task finishes.
        repository.executor.execute(new DispatchTask(4, repository, contact));
    }

    public void delete(String contactId) {
        repository.executor.execute(new DispatchTask(3, repository, contactId));
    }
}
