/*
 * Builds the contact form, fills it from intent extras or from the contacts provider, and gathers
 * what the save path needs. onCreate binds the views, seeds phoneItems and registers the photo
 * picker; PhoneListAdapter shows phoneItems in place. Clicks add a row, pick a photo or start the
 * save. loadContact reads an existing contact into the form. uriToBytes, accounts and phoneTypeOf
 * turn the picked photo, the account choices and the type labels into what ContactSaver writes.
 */
package com.belvetia.contactinfoall.ui.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.room.ContactDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.AdManager;
import app.calllog.PhoneListAdapter;
import app.calls.AccountSpinnerListener;
import app.calls.AddEditScrollRunnable;
import app.calls.ContactSaver;
import app.calls.DefaultAppActivity;
import dao.ContactDao;
import de.hdodenhof.circleimageview.CircleImageView;
import helpers.ContactHelper;

/**
 * Form for a new contact or, with the "contact_id" extra, an existing one: first and last name,
 * photo, account (new contacts only) and phone rows with their types. "contact_number" and
 * "contact_name" prefill a new contact, "title" names the screen. Save runs ContactSaver after the
 * ad, which inserts or updates the contact and records it as recently added.
 */
public class AddEditContactActivity extends DefaultAppActivity implements View.OnClickListener {
    public Binding binding;
    public Context context;
    /** The contact being edited; null for a new one. */
    public String contactId;
    /**
     * Backing list of the phone rows. The adapter is given this same list, so a row appended here
     * shows once the adapter is notified.
     */
    public ArrayList<PhoneItem> phoneItems = new ArrayList<>();
    /** The picked photo; null keeps the stored one. */
    public Uri photoUri;
    /** "Phone Storage", a Google account name or "SIM Card: " plus the SIM's name. */
    public String selectedAccount = "Phone Storage";
    /**
     * Single background thread for this screen, made in onCreate.
     */
    public ExecutorService executor;
    /**
     * DAO of the shared ContactDatabase, fetched once in onCreate.
     */
    public ContactDao contactDao;
    public PhoneListAdapter adapter;
    public ActivityResultLauncher<String> photoPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Inflated without a parent and then handed to setContentView. Binding fails at once,
        // naming the resource, if a view id is missing.
        binding = Binding.bind(getLayoutInflater().inflate(R.layout.activity_add_edit_contact, null, false));
        setContentView(binding.root);
        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // insets to keep the form clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        context = this;
        executor = Executors.newSingleThreadExecutor();
        contactDao = ContactDatabase.getInstance(getApplication()).contactDao();

        Intent intent = getIntent();
        contactId = intent.getStringExtra("contact_id");
        String title = intent.getStringExtra("title");
        // The title extra wins. Otherwise the edit title is used when contact_id is set, and the
        // add title when it is not.
        binding.titleText.setText(title != null ? title : getString(contactId != null ? R.string.add_edit_edit_title : R.string.add_edit_add_title));
        if (contactId != null) {
            loadContact(contactId);
        } else {
            String name = intent.getStringExtra("contact_name");
            if (name != null) {
                // The prefilled name is trimmed and split at the first space only. "One Two Three"
                // gives first name "One" and last name "Two Three"; a single word gives an empty
                // last name.
                String[] parts = name.trim().split(" ", 2);
                binding.etFirstName.setText(parts[0]);
                binding.etLastName.setText(parts.length > 1 ? parts[1] : "");
            }
            String number = intent.getStringExtra("contact_number");
            if (number != null) {
                phoneItems.add(new PhoneItem(number, "Phone"));
            }
        }
        // Guarantees at least one row. A new contact without a number, or an existing one with no
        // phone rows, still gets one empty Phone row to type into.
        if (phoneItems.isEmpty()) {
            phoneItems.add(new PhoneItem("", "Phone"));
        }

        adapter = new PhoneListAdapter(this, phoneItems, new ContactSaver(this));
        binding.phoneList.setLayoutManager(new LinearLayoutManager(this));
        binding.phoneList.setAdapter(adapter);

        ArrayList<String> accounts = accounts();
        ArrayAdapter<String> accountAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accounts);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerAccount.setAdapter(accountAdapter);
        binding.spinnerAccount.setOnItemSelectedListener(new AccountSpinnerListener(this, accounts));
        // An edit keeps the contact in its account.
        binding.spinnerAccount.setVisibility(contactId == null ? View.VISIBLE : View.GONE);

        // Registered in onCreate because result launchers must be registered before the activity
        // starts. A null uri means the pick was cancelled, and the current photo stays.
        photoPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                photoUri = uri;
                binding.photo.setImageURI(uri);
            }
        });
        binding.backButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        binding.addNumberButton.setOnClickListener(this);
        binding.photo.setOnClickListener(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for together when either is missing, since the form both
            // reads and writes contacts.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 100);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == binding.backButton) {
            // Goes through the dispatcher so any registered back callbacks run before the activity
            // finishes.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (view == binding.saveButton) {
            AdManager.getInstance().showAd(this, new ContactSaver(this));
        } else if (view == binding.addNumberButton) {
            phoneItems.add(new PhoneItem("", "Phone"));
            // Notifies only the appended position, size minus one. With three rows the new one is
            // at index 2, so the other rows are not rebound.
            adapter.notifyItemInserted(phoneItems.size() - 1);
            // Posted so the scroll runs after the new row has been laid out.
            binding.scrollView.post(new AddEditScrollRunnable(this, 0));
        } else if (view == binding.photo) {
            photoPicker.launch("image/*");
        }
    }

    /**
     * Fills the form from the provider: the structured name (the display name split at its first
     * space when there is none), every phone row with its type label, and the current photo.
     */
    public void loadContact(String id) {
        // The selection args pair the contact id with the structured-name MIME type, so only that
        // contact's name row is read from the Data table.
        String[] args = {id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
        Cursor names = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", args, null);
        boolean named = false;
        if (names != null) {
            // Only the first row is read, and only if it has a given name. A missing family name
            // becomes an empty last name.
            if (names.moveToFirst() && names.getString(0) != null) {
                binding.etFirstName.setText(names.getString(0));
                binding.etLastName.setText(names.getString(1) != null ? names.getString(1) : "");
                named = true;
            }
            names.close();
        }
        // Fallback when there is no structured name: the display name split at its first space,
        // without the trim applied to the contact_name extra.
        if (!named) {
            Cursor contact = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.Contacts._ID + "=?", new String[]{id}, null);
            if (contact != null) {
                if (contact.moveToFirst() && contact.getString(0) != null) {
                    String[] parts = contact.getString(0).split(" ", 2);
                    binding.etFirstName.setText(parts[0]);
                    binding.etLastName.setText(parts.length > 1 ? parts[1] : "");
                }
                contact.close();
            }
        }

        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
        if (phones != null) {
            // Adds one PhoneItem per phone row in cursor order. Its label comes from
            // ContactHelper.typeLabel, which receives both the stored type and the stored label.
            while (phones.moveToNext()) {
                phoneItems.add(new PhoneItem(phones.getString(0), ContactHelper.typeLabel(phones.getInt(1), phones.getString(2))));
            }
            phones.close();
        }

        Bitmap photo = ContactHelper.loadContactPhoto(this, id);
        // When there is no photo, the layout's default image stays in place.
        if (photo != null) {
            binding.photo.setImageBitmap(photo);
        }
    }

    /**
     * The whole content behind the URI; ContactSaver stores it as the contact's photo.
     */
    public byte[] uriToBytes(Uri uri) throws IOException {
        // A null stream becomes an IOException, so callers get a failure instead of empty bytes.
        InputStream input = getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1. For example, a 10000-byte image
            // could arrive as 4096, 4096 and 1808 bytes. The whole content is held in memory.
            byte[] chunk = new byte[4096];
            int read;
            while ((read = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            return buffer.toByteArray();
        } finally {
            input.close();
        }
    }

    /**
     * The accounts ContactSaver can save to, in spinner order: phone storage, the Google accounts,
     * then the active SIM cards (only with READ_PHONE_STATE).
     */
    public ArrayList<String> accounts() {
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add("Phone Storage");
        // Lists every Google account by its account name, in the order AccountManager returns
        // them.
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            accounts.add(account.name);
        }
        // Without READ_PHONE_STATE the SIM entries are left out; no permission is requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager manager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // A missing manager or a null subscription list both yield no SIM entries.
            List<SubscriptionInfo> sims = manager != null ? manager.getActiveSubscriptionInfoList() : null;
            if (sims != null) {
                for (SubscriptionInfo sim : sims) {
                    accounts.add("SIM Card: " + sim.getDisplayName());
                }
            }
        }
        return accounts;
    }

    /**
     * Phone.TYPE for a type label, as ContactSaver maps it (ContactHelper.typeLabel is the inverse); any
     * other label is a custom type.
     */
    public static int phoneTypeOf(String label) {
        // A null label is switched as the empty string and falls to the default. Matching is exact
        // and case-sensitive: "Phone" becomes TYPE_MOBILE, while "home" or "Mobile" become
        // TYPE_CUSTOM.
        switch (label == null ? "" : label) {
            case "Home": return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
            case "Work": return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
            case "Phone": return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            case "Home Fax": return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
            case "Work Fax": return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
            case "Pager": return ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
            case "Callback": return ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK;
            case "Other": return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
            default: return ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;
        }
    }

    /**
     * Views of activity_add_edit_contact; a missing one fails with its resource name.
     */
    public static final class Binding {
        public final View root;
        public final ImageView backButton;
        /**
         * Save and add-number are plain TextViews that act as buttons through the activity's click
         * listener.
         */
        public final TextView titleText, saveButton, addNumberButton;
        public final CircleImageView photo;
        public final EditText etFirstName, etLastName;
        public final Spinner spinnerAccount;
        public final NestedScrollView scrollView;
        public final RecyclerView phoneList;

        /**
         * Looks each view up by id through ThemeActivity.requireView, so construction stops at the
         * first one that is missing.
         */
        public Binding(View root) {
            this.root = root;
            backButton = ThemeActivity.requireView(root, R.id.addEditBack);
            titleText = ThemeActivity.requireView(root, R.id.addEditTitle);
            saveButton = ThemeActivity.requireView(root, R.id.addEditSave);
            photo = ThemeActivity.requireView(root, R.id.addEditPhoto);
            etFirstName = ThemeActivity.requireView(root, R.id.etFirstName);
            etLastName = ThemeActivity.requireView(root, R.id.etLastName);
            spinnerAccount = ThemeActivity.requireView(root, R.id.spinnerAccount);
            scrollView = ThemeActivity.requireView(root, R.id.addEditScroll);
            phoneList = ThemeActivity.requireView(root, R.id.addEditPhoneList);
            addNumberButton = ThemeActivity.requireView(root, R.id.addEditAddNumber);
        }

        public static Binding bind(View root) {
            return new Binding(root);
        }
    }
}
