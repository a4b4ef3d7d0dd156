/*
 * Runs when the add/edit contact screen's save action completes, reading the name fields, phone
 * rows, photo URI and chosen account from the activity. A non-null contactId selects the edit
 * path: it builds one batch that rewrites the name, updates or inserts each entered number,
 * deletes stored numbers no longer listed and sets the photo. A null contactId selects the add
 * path, which rejects duplicate names and numbers and then inserts a new raw contact with its
 * name, numbers and photo. Both paths apply their batch in one applyBatch call, queue a
 * recent-contact record on the activity's executor, and close the activity only on success.
 */
package app.calls;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.Toast;

import callbacks.ActionCallback;
import app.dispatch.DispatchTask;
import app.util.NameBuilder;

import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.belvetia.contactinfoall.R;

/**
 * Saves the contact shown in AddEditContactActivity: updates an existing contact
 * or inserts a new one with its name, phone numbers and photo.
 */
public final class ContactSaver implements ActionCallback {
    /**
     * Supplies every input as well as the resolver, executor and strings. Its binding, phoneItems
     * and photoUri must be set before onComplete runs.
     */
    public final AddEditContactActivity activity;

    public ContactSaver(AddEditContactActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the two success paths finish the activity; validation failures leave it open with a
     * toast.
     */
    @Override
    public void onComplete() {
        // A null id means the screen is adding a contact; any other value is the aggregate contact
        // id being edited.
        String contactId = activity.contactId;
        Context context = activity.context;

        if (contactId != null) {
            // Fields are trimmed, so a name made only of spaces counts as empty.
            String firstName = ((EditText) activity.binding.etFirstName).getText().toString().trim();
            String surname = ((EditText) activity.binding.etLastName).getText().toString().trim();
            // Each PhoneItem gives a number and a label string. Blank rows are counted and skipped
            // rather than rejected.
            ArrayList<PhoneItem> items = activity.phoneItems;
            Uri selectedUri = activity.photoUri;

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

            // Both a first name and at least one row are required; the surname may be empty.
            if (!firstName.isEmpty() && !items.isEmpty()) {
                // The selection matches by CONTACT_ID, so the name is rewritten on every
                // structured-name row of every raw contact joined into this contact.
                operations.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + 
                                       ContactsContract.Data.MIMETYPE + "=?", 
                                       new String[]{contactId, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, surname)
                        .build());

                List<String> existingQueryArgs = new ArrayList<>();
                existingQueryArgs.add(contactId);
                // Only the first raw contact returned is used, and new phone and photo rows are
                // attached to it. rawId stays -1 when the cursor is null or has no row.
                Cursor rawCursor = activity.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts._ID},
                        ContactsContract.RawContacts.CONTACT_ID + "=?",
                        existingQueryArgs.toArray(new String[0]), null);

                long rawId = -1;
                if (rawCursor != null) {
                    if (rawCursor.moveToFirst()) {
                        rawId = rawCursor.getLong(0);
                    }
                    rawCursor.close();
                }

                // Snapshot of all numbers stored for the contact, duplicates included. Numbers
                // kept by the loop are removed from it, and whatever remains is deleted.
                List<String> existingPhoneNumbers = new ArrayList<>();
                List<String> phoneQueryArgs = new ArrayList<>();
                phoneQueryArgs.add(contactId);
                // Numbers are read exactly as stored, so every comparison below is on raw text.
                phoneQueryArgs.add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);

                Cursor phoneCursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                        ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                        phoneQueryArgs.toArray(new String[0]), null);
                // A null cursor leaves the snapshot empty, so every entered number is inserted and
                // nothing is deleted.
                if (phoneCursor != null) {
                    while (phoneCursor.moveToNext()) {
                        existingPhoneNumbers.add(phoneCursor.getString(0));
                    }
                    phoneCursor.close();
                }

                // Counts rows with a null or blank number. If it equals the row count, no number
                // was entered and nothing is saved.
                int emptyCount = 0;
                for (PhoneItem item : items) {
                    String number = item.getPhoneNumber();
                    String label = item.getPhoneType();
                    if (number == null || number.trim().isEmpty()) {
                        emptyCount++;
                        // Drops one equal entry, if any, so that stored value is neither updated
                        // nor deleted.
                        existingPhoneNumbers.remove(number);
                        continue;
                    }

                    // Labels that match no known phone type are stored as custom labels
                    int mapped = label.equals("Home") ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME :
                            label.equals("Work") ? ContactsContract.CommonDataKinds.Phone.TYPE_WORK :
                                    label.equals("Phone") ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE :
                                            label.equals("Home Fax") ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME :
                                                    label.equals("Work Fax") ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK :
                                                            label.equals("Pager") ? ContactsContract.CommonDataKinds.Phone.TYPE_PAGER :
                                                                    label.equals("Callback") ? ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK :
                                                                            label.equals("Other") ? ContactsContract.CommonDataKinds.Phone.TYPE_OTHER :
                                                                                    ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;

                    // A number already stored is updated in place, matched by contact, mimetype
                    // and exact number text, so "555 1234" and "5551234" count as different
                    // numbers.
                    if (existingPhoneNumbers.contains(number)) {
                        ContentProviderOperation.Builder updateBuilder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                .withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + 
                                               ContactsContract.Data.MIMETYPE + "=? AND " + 
                                               ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                                               new String[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number})
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, mapped);

                        // Only custom types carry the label text; standard types are identified by
                        // TYPE alone.
                        if (mapped == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                            updateBuilder.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                        }
                        operations.add(updateBuilder.build());
                    } else {
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, mapped);

                        if (mapped == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                            builder.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                        }
                        operations.add(builder.build());
                    }
                    // Every stored copy of a kept number leaves the snapshot, so none of them is
                    // deleted below.
                    existingPhoneNumbers.removeAll(Collections.singleton(number));
                }

                // Example: stored A and B, and rows A, C and one blank, give emptyCount 1 of 3, so
                // A is updated, C inserted and B deleted. With every row blank, the name update
                // built above is dropped unapplied and the warning is shown.
                if (items.size() != emptyCount) {
                    // Each delete matches by number text, so it removes every stored copy of that
                    // number for this contact.
                    for (String leftover : existingPhoneNumbers) {
                        operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                                .withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + 
                                               ContactsContract.Data.MIMETYPE + "=? AND " + 
                                               ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                                               new String[]{contactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, leftover})
                                .build());
                    }

                    // Photo bytes replace the existing photo row if the contact has one; otherwise
                    // a new photo row is inserted on rawId.
                    if (selectedUri != null) {
                        try {
                            byte[] bytes = activity.uriToBytes(selectedUri);
                            Cursor photoCursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                                    new String[]{ContactsContract.Data._ID},
                                    ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                                    new String[]{contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null);
                            boolean exists = photoCursor != null && photoCursor.moveToFirst();
                            if (photoCursor != null) photoCursor.close();

                            if (exists) {
                                operations.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                                        .withSelection(ContactsContract.Data.CONTACT_ID + "=? AND " + 
                                                       ContactsContract.Data.MIMETYPE + "=?",
                                                       new String[]{contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE})
                                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes)
                                        .build());
                            } else {
                                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                        .withValue(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, rawId)
                                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes)
                                        .build());
                            }
                        } catch (IOException e) {
                            // If the image cannot be read, the photo step is skipped and the rest
                            // of the batch is still applied.
                            e.printStackTrace();
                        }
                    }

                    try {
                        // All name, number, delete and photo operations go through one batch call.
                        // A failure lands in the catch below, which shows an error and leaves the
                        // activity open.
                        activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                        Toast.makeText(context, activity.getString(R.string.contact_updated), Toast.LENGTH_SHORT).show();

                        // Always joins with a space, so an empty surname leaves a trailing space:
                        // "Ann" and "" give "Ann ".
                        String combinedName = ((EditText) activity.binding.etFirstName).getText().toString().trim() + " "
                                + ((EditText) activity.binding.etLastName).getText().toString().trim();
                        // The timestamp is the save time in epoch milliseconds.
                        RecentAddedContact contact = new RecentAddedContact(contactId, combinedName, System.currentTimeMillis());

                        // The recent-contact record goes to the activity's executor as a
                        // DispatchTask built with code 5, and the screen closes straight after
                        // without waiting for it.
                        activity.executor.execute(new DispatchTask(5, activity, contact));
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, activity.getString(R.string.failed_to_update_contact), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, activity.getString(R.string.please_enter_name_and_number), Toast.LENGTH_SHORT).show();
                }

            } else {
                // Reached when the first name is empty or there are no phone rows at all.
                Toast.makeText(context, activity.getString(R.string.please_enter_name_and_number), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Set from the account spinner. It must not be null, since equals is called on it
            // below.
            String account = activity.selectedAccount;
            String normalizedFirstName = ((EditText) activity.binding.etFirstName).getText().toString().trim();
            String normalizedSurname = ((EditText) activity.binding.etLastName).getText().toString().trim();
            // Used only for the duplicate-name check. A space and the surname are appended only
            // when the surname is non-empty, so "Ann" with no surname gives "Ann".
            String combinedName = NameBuilder.builderFor(normalizedFirstName).append(normalizedSurname.isEmpty() ? "" : " " + normalizedSurname).toString();

            if (!normalizedFirstName.isEmpty() && !activity.phoneItems.isEmpty()) {
                // Scans every contact's display name, ignoring case, and stops the save with a
                // toast on the first match; nothing has been written at that point.
                Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                        new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String dbName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                            if (dbName != null && dbName.equalsIgnoreCase(combinedName)) {
                                Toast.makeText(context, activity.getString(R.string.contact_name_exists), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } finally {
                        // Closes the cursor on the early return as well.
                        cursor.close();
                    }
                }

                // Each non-blank number is looked up through PhoneLookup, which matches phone
                // numbers rather than exact text; any hit stops the save.
                for (PhoneItem item : (ArrayList<PhoneItem>) activity.phoneItems) {
                    String currentNum = item.getPhoneNumber();
                    if (currentNum == null || currentNum.trim().isEmpty()) continue;

                    String existingId = null;
                    if (!currentNum.trim().isEmpty()) {
                        Uri filterUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(currentNum));
                        String[] projection = new String[]{ContactsContract.PhoneLookup._ID};
                        Cursor filterCursor = null;

                        try {
                            filterCursor = context.getContentResolver().query(filterUri, projection, null, null, null);
                            if (filterCursor != null && filterCursor.moveToFirst()) {
                                existingId = filterCursor.getString(0);
                            }
                        } catch (Exception e) {
                            // A failed lookup counts as no match, so the save goes on.
                            e.printStackTrace();
                        } finally {
                            if (filterCursor != null) filterCursor.close();
                        }
                    }

                    if (existingId != null) {
                        Toast.makeText(context, activity.getString(R.string.contact_number_exists), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // Stays null unless the chosen account resolves to a Google or SIM account.
                String accountType = null;
                // "Phone Storage" leaves both account fields null. A name containing @ keeps that
                // name with type com.google. "SIM Card: SIM 1" matches the active subscription
                // whose display name is "SIM 1" and swaps the name for that card's ICC id.
                if (!account.equals("Phone Storage")) {
                    if (account.contains("@")) {
                        accountType = "com.google";
                    } else if (account.contains("SIM Card")) {
                        SubscriptionManager subscriptionManager = (SubscriptionManager) activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        // Needs READ_PHONE_STATE; without it, or without the service, the SIM
                        // lookup is skipped.
                        if (subscriptionManager != null && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                            if (subscriptionInfoList != null) {
                                for (SubscriptionInfo info : subscriptionInfoList) {
                                    if (account.equals("SIM Card: " + info.getDisplayName().toString())) {
                                        accountType = "vnd.sec.contact.sim";
                                        account = info.getIccId();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Accounts that could not be resolved fall back to the local phone storage
                if (accountType == null) {
                    account = null;
                }

                // This insert must stay first, because the later rows use back reference 0, which
                // reads the id produced by this operation.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account)
                        .build());

                // Given and family names are written separately, and the provider builds the
                // display name from them.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, normalizedFirstName)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, normalizedSurname)
                        .build());

                // Same blank-row counting as the edit path; blank rows add no operation.
                int emptyCount = 0;
                for (PhoneItem item : (ArrayList<PhoneItem>) activity.phoneItems) {
                    String number = item.getPhoneNumber();
                    String label = item.getPhoneType();
                    if (number == null || number.trim().isEmpty()) {
                        emptyCount++;
                    } else {
                        int mapped = label.equals("Home") ? ContactsContract.CommonDataKinds.Phone.TYPE_HOME :
                                label.equals("Work") ? ContactsContract.CommonDataKinds.Phone.TYPE_WORK :
                                        label.equals("Phone") ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE :
                                                label.equals("Home Fax") ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME :
                                                        label.equals("Work Fax") ? ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK :
                                                                label.equals("Pager") ? ContactsContract.CommonDataKinds.Phone.TYPE_PAGER :
                                                                        label.equals("Callback") ? ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK :
                                                                                label.equals("Other") ? ContactsContract.CommonDataKinds.Phone.TYPE_OTHER :
                                                                                        ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM;

                        // Each non-blank row becomes its own phone row on the new raw contact,
                        // with the same label mapping as the edit path.
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, mapped);

                        if (mapped == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                            builder.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, label);
                        }
                        ops.add(builder.build());
                    }
                }

                // With every row blank nothing is applied, even though the duplicate checks above
                // have already run.
                if (activity.phoneItems.size() != emptyCount) {
                    Uri photoUri = activity.photoUri;
                    if (photoUri != null) {
                        try {
                            // An unreadable image skips only the photo row; the contact is still
                            // saved.
                            byte[] bytes = activity.uriToBytes(photoUri);
                            // Phone.RAW_CONTACT_ID and Photo.RAW_CONTACT_ID name the same Data
                            // column, so the photo row also joins the new raw contact.
                            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes)
                                    .build());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        // results[0] belongs to the raw contact insert. Its id is used to read
                        // back the aggregate CONTACT_ID for the recent-contact record, and newContactId
                        // stays null if that row is not found. An empty result array ends here
                        // with no toast and the activity still open.
                        ContentProviderResult[] results = activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                        if (results != null && results.length > 0) {
                            long newRecordId = ContentUris.parseId(results[0].uri);
                            Cursor rawCursor = activity.getContentResolver().query(
                                    ContactsContract.RawContacts.CONTENT_URI,
                                    new String[]{ContactsContract.RawContacts.CONTACT_ID},
                                    ContactsContract.RawContacts._ID + " = ?",
                                    new String[]{String.valueOf(newRecordId)}, null);

                            String newContactId = null;
                            if (rawCursor != null) {
                                if (rawCursor.moveToFirst()) {
                                    int idx = rawCursor.getColumnIndexOrThrow(ContactsContract.RawContacts.CONTACT_ID);
                                    newContactId = rawCursor.getString(idx);
                                }
                                rawCursor.close();
                            }

                            Toast.makeText(context, activity.getString(R.string.contact_added), Toast.LENGTH_SHORT).show();
                            // Joined with a plain space, unlike combinedName above, so an empty
                            // surname leaves a trailing space here.
                            String combinedNameInner = normalizedFirstName + " " + normalizedSurname;
                            RecentAddedContact contactInner = new RecentAddedContact(newContactId, combinedNameInner, System.currentTimeMillis());
                            activity.executor.execute(new DispatchTask(5, activity, contactInner));
                            // The screen closes only here. Any exception in the batch or the
                            // read-back goes to the catch below.
                            activity.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, activity.getString(R.string.failed_to_save_contact), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, activity.getString(R.string.please_enter_name_and_number), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, activity.getString(R.string.please_enter_name_and_number), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
