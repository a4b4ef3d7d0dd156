/*
 * Runs a phone dialer screen. The typed number lives in the StringBuilder number, and every edit
 * is written back into numberInput. After each change refreshLookup posts a ContactSearchTask on
 * mainHandler. searchContacts fills the shared contacts list with contacts whose phone numbers
 * contain the typed text. Key clicks reach appendDigit, which also starts a key tone. The delete
 * key removes the character before the caret, a long press on it clears the number, and a long
 * press on zero inserts "+". Calling needs both call permissions: request code 1 retries placeCall
 * once they are granted, and code 2 reruns the search after the contacts request made in onResume.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;
import app.listeners.TaskRunnable;
import app.listeners.DeferredStep;

import app.calllog.TextChangeWatcher;
import app.calllog.RecycleBinAdapter;

import androidx.core.content.ContextCompat;

import bindings.CallDialerBinding;

import app.calls.BackPressCallback;
import app.calls.DefaultAppActivity;
import app.calls.ContactSearchTask;
import app.calls.HideOnScrollListener;

import ads.AdManager;

import app.adapter.Dispatcher;

import androidx.core.app.ActivityCompat;

import androidx.core.view.ViewCompat;

import app.handlers.ActionHandler;

import helpers.ContactHelper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.ToneHelper;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click and long-click listener for all its own keys, so onClick and onLongClick
 * tell the views apart by id.
 */
public class CallDialerActivity extends DefaultAppActivity implements View.OnClickListener, View.OnLongClickListener {

    public CallDialerBinding binding;
    public RecycleBinAdapter adapter;
    public ContactSearchTask pendingLookup;
    public ToneHelper toneHelper;
    public final CallDialerActivity self = this;
    /**
     * Holds the dialed number, and numberInput is always rewritten from it. appendDigit caps it at
     * 40 characters.
     */
    public final StringBuilder number = new StringBuilder();
    /**
     * The same list instance is handed to the adapter as items, and searchContacts clears and
     * refills it in place rather than replacing it.
     */
    public final java.util.ArrayList<com.belvetia.contactinfoall.model.ContactData> contacts = new java.util.ArrayList<>();
    /**
     * Runs the posted lookup tasks on the main thread; onDestroy drops everything still queued
     * here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * True only while appendDigit, the delete click and the long-press clear rewrite numberInput
     * themselves.
     */
    public boolean ignoreTextChange = false;
    /** Set once the contacts permissions have been asked for, so a refusal is not asked again. */
    public boolean contactsPermissionAsked;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        View root = getLayoutInflater().inflate(R.layout.activity_call_dialer, null, false);
        // Follows the id being checked, so the exception at the end names the first view that was
        // absent.
        int missingId = R.id.pc;
        // Every required view must be present; a missing one ends in the exception below
        lookup:
        {
            ImageView callButton = AppUtils.findChildViewById(root, R.id.pc);
            if (callButton == null) break lookup;
            missingId = R.id.pb;
            ImageView deleteButton = AppUtils.findChildViewById(root, R.id.pb);
            if (deleteButton == null) break lookup;
            missingId = R.id.pd;
            ImageView dialpadButton = AppUtils.findChildViewById(root, R.id.pd);
            if (dialpadButton == null) break lookup;
            missingId = R.id.num8;
            LinearLayout eightKey = AppUtils.findChildViewById(root, R.id.num8);
            if (eightKey == null) break lookup;
            missingId = R.id.num5;
            LinearLayout fiveKey = AppUtils.findChildViewById(root, R.id.num5);
            if (fiveKey == null) break lookup;
            missingId = R.id.num4;
            LinearLayout fourKey = AppUtils.findChildViewById(root, R.id.num4);
            if (fourKey == null) break lookup;
            missingId = R.id.hnum;
            LinearLayout hashKey = AppUtils.findChildViewById(root, R.id.hnum);
            if (hashKey == null) break lookup;
            missingId = R.id.num9;
            LinearLayout nineKey = AppUtils.findChildViewById(root, R.id.num9);
            if (nineKey == null) break lookup;
            missingId = R.id.num1;
            LinearLayout oneKey = AppUtils.findChildViewById(root, R.id.num1);
            if (oneKey == null) break lookup;
            missingId = R.id.num7;
            LinearLayout sevenKey = AppUtils.findChildViewById(root, R.id.num7);
            if (sevenKey == null) break lookup;
            missingId = R.id.num6;
            LinearLayout sixKey = AppUtils.findChildViewById(root, R.id.num6);
            if (sixKey == null) break lookup;
            missingId = R.id.snum;
            LinearLayout starKey = AppUtils.findChildViewById(root, R.id.snum);
            if (starKey == null) break lookup;
            missingId = R.id.num3;
            LinearLayout threeKey = AppUtils.findChildViewById(root, R.id.num3);
            if (threeKey == null) break lookup;
            missingId = R.id.num2;
            LinearLayout twoKey = AppUtils.findChildViewById(root, R.id.num2);
            if (twoKey == null) break lookup;
            missingId = R.id.num0;
            LinearLayout zeroKey = AppUtils.findChildViewById(root, R.id.num0);
            if (zeroKey == null) break lookup;
            missingId = R.id.dialpad;
            ConstraintLayout dialpad = AppUtils.findChildViewById(root, R.id.dialpad);
            if (dialpad == null) break lookup;
            missingId = R.id.number_layout;
            // These two layouts are only checked for presence and are not kept in the binding.
            if ((LinearLayout) AppUtils.findChildViewById(root, R.id.number_layout) == null) break lookup;
            missingId = R.id.action_layout;
            if ((LinearLayout) AppUtils.findChildViewById(root, R.id.action_layout) == null) break lookup;
            // The layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            missingId = R.id.rv_contacts;
            RecyclerView contactList = AppUtils.findChildViewById(root, R.id.rv_contacts);
            if (contactList == null) break lookup;
            missingId = R.id.add_contact;
            TextView addContactButton = AppUtils.findChildViewById(root, R.id.add_contact);
            if (addContactButton == null) break lookup;
            missingId = R.id.et_number;
            EditText numberInput = AppUtils.findChildViewById(root, R.id.et_number);
            if (numberInput == null) break lookup;
            missingId = R.id.divider;
            View divider = AppUtils.findChildViewById(root, R.id.divider);
            if (divider == null) break lookup;

            binding = new CallDialerBinding(rootLayout, callButton, deleteButton, dialpadButton, eightKey, fiveKey,
                    fourKey, hashKey, nineKey, oneKey, sevenKey, sixKey, starKey, threeKey, twoKey, zeroKey,
                    dialpad, contactList, addContactButton, numberInput, divider);
            setContentView(rootLayout);

            View mainView = findViewById(R.id.main);
            WindowInsetsListener insetsListener = new WindowInsetsListener(10);
            ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
            ContactHelper.setupActivity(self);

            // Dialer buttons
            binding.dialpadButton.setOnClickListener(this);
            binding.callButton.setOnClickListener(this);
            binding.deleteButton.setOnClickListener(this);
            binding.addContactButton.setOnClickListener(this);
            binding.oneKey.setOnClickListener(this);
            binding.twoKey.setOnClickListener(this);
            binding.threeKey.setOnClickListener(this);
            binding.fourKey.setOnClickListener(this);
            binding.fiveKey.setOnClickListener(this);
            binding.sixKey.setOnClickListener(this);
            binding.sevenKey.setOnClickListener(this);
            binding.eightKey.setOnClickListener(this);
            binding.nineKey.setOnClickListener(this);
            binding.zeroKey.setOnClickListener(this);
            binding.starKey.setOnClickListener(this);
            binding.hashKey.setOnClickListener(this);

            binding.zeroKey.setOnLongClickListener(this);
            binding.deleteButton.setOnLongClickListener(this);

            getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 3));

            // Runs the pd branch of onClick at startup, which slides the dialpad in and hides
            // dialpadButton.
            binding.dialpadButton.performClick();
            // The field can still take focus and show a caret, but focusing it does not open the
            // system keyboard, so input comes from the on-screen keys.
            binding.numberInput.setShowSoftInputOnFocus(false);
            toneHelper = new ToneHelper(self);

            // A tel: intent pre-fills the number, so "tel:5551234" puts "5551234" in both
            // numberInput and number with the caret at the end. This runs before the text watcher
            // is added below, so that watcher never sees this setText.
            Uri data = getIntent().getData();
            if (data != null && data.getScheme().equals("tel")) {
                String telNumber = data.getSchemeSpecificPart();
                binding.numberInput.setText(telNumber);
                number.append(telNumber);
                binding.numberInput.setSelection(telNumber.length());
                // Only posts the lookup, so the search runs after onCreate has returned and the
                // adapter below is already set.
                refreshLookup();
            }

            binding.contactList.addOnScrollListener(new HideOnScrollListener(this, 0));

            binding.numberInput.addTextChangedListener(new TextChangeWatcher(this, 2));

            binding.contactList.setLayoutManager(new LinearLayoutManager(this));
            Dispatcher clickListener = new Dispatcher(this, 7);
            // The adapter gets the activity's own contacts list, so later in-place changes to it
            // show up after notifyDataSetChanged.
            RecycleBinAdapter contactAdapter = new RecycleBinAdapter(3);
            contactAdapter.context = self;
            contactAdapter.items = contacts;
            contactAdapter.presenter = clickListener;
            adapter = contactAdapter;
            binding.contactList.setAdapter(contactAdapter);
            return;
        }
        // Reached only through a break out of the lookup block. getResourceName gives the full
        // package:type/name form of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Rebuilds contacts from the system phone table. An empty query just clears the list and
     * refreshes the adapter, with no query at all.
     */
    public final void searchContacts(String query) {
        contacts.clear();
        if (query.isEmpty()) {
            adapter.items = contacts;
            adapter.notifyDataSetChanged();
            return;
        }

        ContentResolver resolver = getContentResolver();
        // LIKE with % on both sides matches anywhere in the stored number, so "55" matches "+1 555
        // 0100". Rows come sorted by display name.
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?",
                new String[]{"%" + query + "%"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        );

        // Keeps one entry per contact id. A contact with two matching numbers shows once, with
        // whichever row comes first.
        java.util.Set<String> seenIds = new java.util.HashSet<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                if (seenIds.contains(id)) continue;

                com.belvetia.contactinfoall.model.ContactData contact = loadContactData(cursor, id, resolver);
                if (contact != null) {
                    contacts.add(contact);
                    // An id is marked seen only after a successful load. If loadContactData
                    // returns null for a row with an empty phone, a later row of the same contact
                    // still gets its chance.
                    seenIds.add(id);
                }
            }
            // A null cursor skips the loop, so the list stays empty and the adapter is still
            // refreshed below.
            cursor.close();
        }

        adapter.items = contacts;
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes a second query per contact for its given and family names. Phone, photo and starred
     * come from the caller's cursor, which must sit on a phone row. It returns null when the given
     * name or the phone is empty, so a contact with only a family name is dropped.
     */
    public static com.belvetia.contactinfoall.model.ContactData loadContactData(Cursor cursor, String contactId, ContentResolver resolver) {
        String firstName = "";
        String lastName = "";
        // try-with-resources closes nameCursor even if a column lookup throws, and skips close
        // when the query returned null.
        try (Cursor nameCursor = resolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
                },
                "contact_id = ? AND mimetype = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                null
        )) {
            // Only the first structured-name row is read.
            if (nameCursor != null && nameCursor.moveToFirst()) {
                // getString can return null here; TextUtils.isEmpty below treats null the same as
                // an empty string.
                firstName = nameCursor.getString(
                        nameCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                lastName = nameCursor.getString(
                        nameCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
            }
        }

        String phone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
        String photo = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
        // The stored STARRED value counts as starred only when it equals 1.
        boolean starred = cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.STARRED)) == 1;

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(phone)) {
            return null;
        }

        return new com.belvetia.contactinfoall.model.ContactData(contactId, firstName, lastName, phone, photo, starred, false);
    }

    /**
     * Shows a toast for an empty number. The call is placed only when CALL_PHONE and
     * ANSWER_PHONE_CALLS are both granted, and then the activity finishes. Otherwise it asks for
     * both with code 1, and onRequestPermissionsResult calls this method again once they are
     * granted.
     */
    public final void placeCall() {
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, getString(R.string.enter_number), Toast.LENGTH_SHORT).show();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            ContactHelper.placeCall(this, number.toString());
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.ANSWER_PHONE_CALLS
            }, 1);
        }
    }

    /**
     * Inserts the key at the caret, not always at the end. Once number already holds 40
     * characters, key presses do nothing.
     */
    public final void appendDigit(String digit) {
        if (number.length() >= 40) return;
        
        int start = binding.numberInput.getSelectionStart();
        // getSelectionStart returns -1 when there is no selection; that, or a caret past the end,
        // falls back to appending.
        if (start < 0 || start > number.length()) {
            start = number.length();
        }
        
        ignoreTextChange = true;
        number.insert(start, digit);
        char key = digit.charAt(0);
        if (toneHelper != null) {
            // Recorded so that stopTone can tell how long the tone has been playing.
            toneHelper.toneStartTime = System.currentTimeMillis();
            Integer mappedTone = (Integer) ToneHelper.toneTypes.get(key);
            // Characters with no entry in toneTypes map to -1 and play no tone. The tone is also
            // skipped when the ringer is in silent or vibrate mode.
            int toneType = mappedTone != null ? mappedTone : -1;
            if (toneType != -1) {
                int ringerMode = toneHelper.audioManager.getRingerMode();
                if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                    ToneGenerator toneGenerator = toneHelper.toneGenerator;
                    if (toneGenerator != null) {
                        toneGenerator.startTone(toneType);
                    }
                }
            }
            new Handler().postDelayed(new TaskRunnable(this,1), 100);
        }
        binding.numberInput.setText(number.toString());
        // start + 1 assumes digit is exactly one character, which holds for every caller here. For
        // example, "123" with the caret at 1 plus "9" gives "1923" with the caret at 2.
        binding.numberInput.setSelection(start + 1);
        // Cleared only after the text and the caret are both set, so the whole rewrite happens
        // with the flag raised.
        ignoreTextChange = false;
        
        refreshLookup();
    }

    /**
     * Keeps a tone audible for at least minToneDuration. If minToneDuration were 120 and 50 ms had
     * passed, DeferredStep would be posted 70 ms later. Otherwise the tone stops at once.
     */
    public final void stopTone() {

        if (toneHelper != null) {
            // Measured from the toneStartTime set in appendDigit.
            long elapsed = System.currentTimeMillis() - toneHelper.toneStartTime;
            long minDuration = toneHelper.minToneDuration;
            ToneGenerator toneGenerator = toneHelper.toneGenerator;
            // When there is no generator, neither branch does anything.
            if (elapsed < minDuration && toneGenerator != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredStep(toneHelper,15), minDuration - elapsed);
            } else {
                if (toneGenerator != null) toneGenerator.stopTone();
            }
        }
    }

    /**
     * Shows the add-contact view only while there is a number. INVISIBLE keeps its layout space,
     * so the row does not shift.
     */
    public final void refreshLookup() {
        if (number.length() > 0) {
            binding.addContactButton.setVisibility(View.VISIBLE);
        } else {
            binding.addContactButton.setVisibility(View.INVISIBLE);
        }

        // The lookup runs only when both READ_CONTACTS and WRITE_CONTACTS are granted; otherwise
        // only the visibility above changes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            String query = number.toString();

            if (pendingLookup != null) {
                // Drops the earlier task if it has not run yet, so at most one lookup waits at a
                // time and it uses the newest text.
                mainHandler.removeCallbacks(pendingLookup);
            }
            // Replace any lookup that is still waiting
            pendingLookup = new ContactSearchTask(this, query,0);
            mainHandler.postDelayed(pendingLookup, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.pd) {
            View view = binding.dialpad;
            // Starts the dialpad one full height below its place and animates it up to 0 over 200
            // ms.
            view.setTranslationY(view.getHeight());
            view.setVisibility(View.VISIBLE);
            view.animate()
                    .translationY(0)
                    .setDuration(200)
                    .setInterpolator(AnimationUtils.loadInterpolator(this, android.R.interpolator.fast_out_slow_in))
                    .start();

            binding.dialpadButton.setVisibility(View.GONE);

            return;
        } else if (id == R.id.pc) {
            placeCall();
        } else if (id == R.id.pb) {
            // Delete: On click - delete digit, On long-click - clear all
            if (number.length() == 0) return;
            stopTone();
            int start = binding.numberInput.getSelectionStart();
            // A caret at 0 has nothing before it, so nothing is deleted. For example, "1923" with
            // the caret at 2 becomes "123" with the caret at 1.
            if (start > 0 && start <= number.length()) {
                ignoreTextChange = true;
                number.delete(start - 1, start);
                binding.numberInput.setText(number.toString());
                binding.numberInput.setSelection(start - 1);
                ignoreTextChange = false;
                refreshLookup();
            }
        } else if (id == R.id.add_contact) {
            // Requires a number
            if (TextUtils.isEmpty(number)) {
                Toast.makeText(this, getString(R.string.enter_number), Toast.LENGTH_SHORT).show();
            } else {
                AdManager.getInstance().showAd(this, new ActionHandler(this,8));
            }
        }
        // Digit buttons - append to number
        else if (id == R.id.num1) appendDigit("1");
        else if (id == R.id.num2) appendDigit("2");
        else if (id == R.id.num3) appendDigit("3");
        else if (id == R.id.num4) appendDigit("4");
        else if (id == R.id.num5) appendDigit("5");
        else if (id == R.id.num6) appendDigit("6");
        else if (id == R.id.num7) appendDigit("7");
        else if (id == R.id.num8) appendDigit("8");
        else if (id == R.id.num9) appendDigit("9");
        else if (id == R.id.num0) appendDigit("0");
        else if (id == R.id.snum) appendDigit("*");
        else if (id == R.id.hnum) appendDigit("#");
    }

    @Override
    public final boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.num0) {
            // The "+" goes in at the caret through the same path as a digit, including the
            // 40-character cap.
            if (number.length() < 40) appendDigit("+");
        } else if (id == R.id.pb) {
            // Clear all
            if (number.length() > 0) {
                ignoreTextChange = true;
                // Empties the buffer in place. The field is cleared to match, so its caret ends at
                // 0.
                number.setLength(0);
                binding.numberInput.setText("");
                ignoreTextChange = false;
                refreshLookup();
            }
        }
        // Returning true consumes the long press, so the view does not also deliver a click that
        // would add a "0" or delete one character.
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Both call permissions are needed, otherwise placeCall would ask again
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) granted = false;
            }
            if (granted) {
                placeCall();
            } else {
                Toast.makeText(this, getString(R.string.call_permission_denied), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // Runs the search again once the contacts request has been granted.
            searchContacts(number.toString());
        }
    }

    /**
     * Searches again on every resume, since contacts may have changed while the screen was away.
     * Without both contact permissions it asks with code 2, once.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            searchContacts(number.toString());
        } else if (!contactsPermissionAsked) {
            // Set before the request goes out, so a refusal in this instance is not asked again on
            // later resumes.
            contactsPermissionAsked = true;
            requestPermissions(new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS
            }, 2);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        // A null token removes every queued callback and message, including any ContactSearchTask
        // not yet run.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
