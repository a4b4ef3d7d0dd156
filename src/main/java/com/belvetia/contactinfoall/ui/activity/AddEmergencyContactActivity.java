/*
 * Lists the device's phone contacts so the user can pick emergency contacts. onCreate checks the
 * layout and builds the binding, then wires a ContactsAdapter, a ContactViewModel observer, a
 * search watcher and the click handlers. Contacts are loaded later, from onResume or after a
 * granted permission request, through loadContacts. loadContacts rebuilds contacts from the phone
 * provider and ends by calling filterContacts with the current search text. As a result, contacts
 * holds the unfiltered list and adapter.items holds what is on screen.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import app.calllog.TextChangeWatcher;
import app.calllog.ContactsAdapter;

import ads.AdManager;

import app.adapter.Dispatcher;

import androidx.core.content.ContextCompat;

import databinding.AddEmergencyContactBinding;
import databinding.HeaderBinding;

import viewmodel.ContactViewModel;

import app.calls.ContactListObserver;
import app.calls.DefaultAppActivity;
import app.calls.BackPressCallback;

import androidx.core.view.ViewCompat;

import helpers.ContactHelper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.EmergencyContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Screen listing phone contacts. Each one is flagged isAdded when its id matches an entry in
 * emergencyContacts. The list loads on a resume that finds it empty, given both permissions.
 */
public class AddEmergencyContactActivity extends DefaultAppActivity implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;

    public AddEmergencyContactBinding binding;
    public ContactsAdapter adapter;
    public ContactViewModel viewModel;

    public final AddEmergencyContactActivity self = this;

    /**
     * Full, unfiltered result of the last loadContacts. filterContacts reads it but never changes
     * it, so clearing the search brings every contact back. It starts empty, and onResume treats
     * empty as not yet loaded.
     */
    public ArrayList<ContactData> contacts = new ArrayList<>();
    /**
     * Read only by loadContacts, so each isAdded flag reflects this list at the moment of loading.
     * A later change here does not touch rows that were already built.
     */
    public List<EmergencyContact> emergencyContacts = new ArrayList<>();

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View root = getLayoutInflater().inflate(R.layout.activity_add_emergency_contact, null, false);
        // missingId is set just before each lookup, so when a lookup returns null the exception at
        // the end names that view. For example, a layout without et_search leaves missingId at
        // R.id.et_search.
        int missingId = R.id.btnSaveEmergency;
        LinearLayout addButton = AppUtils.findChildViewById(root, R.id.btnSaveEmergency);
        if (addButton != null) {
            missingId = R.id.et_search;
            EditText searchEdit = AppUtils.findChildViewById(root, R.id.et_search);
            if (searchEdit != null) {
                missingId = R.id.hearder_layout;
                View toolbarView = AppUtils.findChildViewById(root, R.id.hearder_layout);
                if (toolbarView != null) {
                    HeaderBinding toolbarBinding = HeaderBinding.bind(toolbarView);
                    ConstraintLayout rootLayout = (ConstraintLayout) root;
                    missingId = R.id.rv_list;
                    RecyclerView recyclerView = AppUtils.findChildViewById(root, R.id.rv_list);
                    if (recyclerView != null) {
                        missingId = R.id.tv_no_data;
                        TextView emptyText = AppUtils.findChildViewById(root, R.id.tv_no_data);
                        if (emptyText != null) {
                            // Reached only after all five lookups succeeded, so none of the
                            // binding's view fields is null from here on.
                            binding = new AddEmergencyContactBinding(rootLayout, addButton, searchEdit, toolbarBinding,
                                    recyclerView, emptyText);
                            setContentView(rootLayout);

                            View mainView = findViewById(R.id.toolbar);
                            WindowInsetsListener insetsListener = new WindowInsetsListener(7);
                            ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);

                            AddEmergencyContactActivity activity = self;
                            ContactHelper.setupActivity(activity);

                            TextView toolbarTitle = (TextView) binding.toolbar.titleText;
                            toolbarTitle.setText(getString(R.string.select_emergency_contact));

                            binding.contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
                            // The adapter starts on the still-empty contacts list. loadContacts
                            // and filterContacts later assign new lists to adapter.items rather
                            // than filling this one.
                            adapter = new ContactsAdapter(activity, contacts, 0);
                            binding.contactsRecycler.setAdapter(adapter);

                            viewModel = new ViewModelProvider(this).get(ContactViewModel.class);

                            // Both the LiveData observer and the back callback are bound to this
                            // activity's lifecycle, so they are dropped automatically when it is
                            // destroyed.
                            viewModel.getAllContacts().observe(this, new ContactListObserver(this, 0));
                            getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this, 1));
                            ((ImageView) binding.toolbar.backButton).setOnClickListener(this);
                            binding.addButton.setOnClickListener(this);
                            binding.searchEdit.addTextChangedListener(new TextChangeWatcher(this, 1));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the recorded id into its
        // package:type/name form for the exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void loadContacts() {
        // A new list instead of clear(), because the adapter may still hold the previous contacts
        // list as its items while this one is being built.
        contacts = new ArrayList<>();
        // One contact can own several phone rows. Per contact id, only the first row that has both
        // a name and a number is kept.
        Set<String> uniqueIds = new HashSet<>();
        ContentResolver contentResolver = getContentResolver();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI, ContactsContract.CommonDataKinds.Phone.STARRED};
        
        // Sorting by display name ascending gives an alphabetical list without a later sort. Rows
        // of one contact share a name, so which of its numbers is kept follows the provider's row
        // order.
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        
        if (cursor != null) {
            // getColumnIndex returns -1 for a column missing from the cursor. All five columns are
            // in the projection, so each index is valid.
            int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int photoIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
            int starredIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED);
            
            while (cursor.moveToNext()) {
                String id = cursor.getString(idIndex);
                if (uniqueIds.contains(id)) continue;

                String fullName = cursor.getString(nameIndex);
                String number = cursor.getString(numberIndex);
                String photoUri = cursor.getString(photoIndex);
                // STARRED is read as an int, and only the value 1 counts as starred.
                boolean isStarred = cursor.getInt(starredIndex) == 1;

                // A row with an empty name or number is skipped without recording its id, so a
                // later row of the same contact can still be taken.
                if (!TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(number)) {
                    // Splits at the first space only. "Ana Maria Lopez" gives first "Ana" and last
                    // "Maria Lopez", while a single word such as "Ana" gives an empty last name.
                    String[] nameParts = fullName.split(" ", 2);
                    String firstName = nameParts.length > 0 ? nameParts[0] : "";
                    String lastName = nameParts.length > 1 ? nameParts[1] : "";
                    boolean isAdded = false;
                    
                    // A linear scan for every kept row, so the work grows with contacts times
                    // emergency entries. getContactId must not return null, since equals is called
                    // on it.
                    for (EmergencyContact emergencyContact : emergencyContacts) {
                        if (emergencyContact.getContactId().equals(id)) {
                            isAdded = true;
                            break;
                        }
                    }
                    
                    contacts.add(new ContactData(id, firstName, lastName, number, photoUri, isStarred, isAdded));
                    uniqueIds.add(id);
                }
            }
            cursor.close();
        }
        
        // This briefly shows the full list. The filterContacts call below replaces items and the
        // empty-text visibility with the result for the current query.
        adapter.items = contacts;
        adapter.notifyDataSetChanged();
        binding.emptyText.setVisibility(contacts.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);


        // Reapplies whatever is in the search box, so reloading while a search is active keeps the
        // filter.
        filterContacts(binding.searchEdit.getText().toString());
    }

    /**
     * Keeps the contacts whose getNameFL text contains the query, with both sides lowercased. If
     * getNameFL gives "Ana Lopez", the query "LO" matches. An empty query copies every contact.
     * Only adapter.items changes, and the empty-state text shows when nothing matches.
     */
    public final void filterContacts(String query) {
        ArrayList<ContactData> filteredList = new ArrayList<>();
        
        if (query.isEmpty()) {
            filteredList.addAll(contacts);
        } else {
            for (ContactData contact : contacts) {
                String fullName = contact.getNameFL().toLowerCase();
                if (fullName.contains(query.toLowerCase())) {
                    filteredList.add(contact);
                }
            }
        }
        
        adapter.items = filteredList;
        adapter.notifyDataSetChanged();
        binding.emptyText.setVisibility(filteredList.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
        // Only request code 100 is handled, and only the first grant result is checked. A denial
        // leaves the list as it was.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Loads only into an empty list, so unsaved toggles survive; read and write are required.
        if (contacts.isEmpty() && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    @Override
    public void onClick(View v) {
        // Back matches its R.id constant; the add button is matched by its bound view.
        int viewId = v.getId();
        if (viewId == R.id.header_back_button) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (v == binding.addButton) {
            // Nothing is added in this method itself. The add step is handed to AdManager.showAd
            // together with a Dispatcher built on this activity.
            AdManager.getInstance().showAd(self, new Dispatcher(this, 4));
        }
    }
}
