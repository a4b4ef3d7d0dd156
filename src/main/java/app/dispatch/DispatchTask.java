/*
 * Runs one of several actions, chosen by an integer code, against a target object and an argument
 * that are both held as plain Object and cast when the task runs. The actions include delivering a
 * loaded font, writing or updating recent-contact rows through Room's blocking helper, moving a
 * contact into the bin and deleting it from the system contacts, refreshing list adapters,
 * importing a vCard file with progress reports, running a nested Runnable, and finishing a
 * scheduled job. Each code needs a target and argument of the types its branch casts to, and a
 * wrong pairing only fails as a ClassCastException inside run. The database, ContentResolver and
 * file branches block the calling thread and send their results to the main looper through a
 * Handler. The adapter branches change list contents and call notifyDataSetChanged, which Android
 * expects on the main thread.
 */
package app.dispatch;

import app.calllog.CallLogAdapter;
import app.calllog.DialogAction;

import app.contacts.EmergencyContactRepository;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.webkit.WebView;

import androidx.lifecycle.DispatchQueue;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.TransactionExecutor;
import androidx.room.util.DBUtil;

import app.settings.ContactDao_Impl;
import app.contacts.BinContactViewModel;
import app.contacts.ContactInserter;
import app.contacts.ContactQuery;
import app.contacts.ContactRepository;
import app.contacts.RecentContactUpdate;
import app.contacts2.CallFragment;
import app.contacts2.SettingsFragment;
import app.contacts2.ImportResultAction;
import helpers.ContactHelper;

import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.room.ContactDatabase_Impl;
import com.belvetia.contactinfoall.room.EmergencyContactDatabase_Impl;
import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;
import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The three fields are final and set once, so each run of an instance selects the same branch with
 * the same objects, though those objects may have changed between runs.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the switch branch in run; a value with no matching case reaches default and has no
     * effect.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on, such as a repository, activity, fragment or job
     * service; its required type depends on kind.
     */
    public final Object target;

    // Payload handed to the action selected by kind
    public final Object argument;

    /**
     * No checks are made here, so a kind paired with wrongly typed objects is only detected when
     * run casts them.
     */
    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object arg = argument;
        Object tgt = target;

        // Case 0 passes the argument to the target's onFontRetrieved, so the argument must be a
        // Typeface and the target a ResourcesCompat.FontCallback.
        switch (kind) {
            // --- simple invoker runnables ---
            case 0:
                ((ResourcesCompat.FontCallback) tgt).onFontRetrieved((Typeface) arg);
                break;
            case 20:
                break;
            case 22:
                break;
            case 23:
                break;
            case 24:
                break;

            // Runs a ContactQuery built from the string argument on the emergency-contact
            // database; the false and true flags given to performBlocking ask for a writable
            // connection inside a transaction, as in every database branch here.
            case 3: {
                DialogAction action = (DialogAction) ((EmergencyContactRepository) tgt).dao;
                DBUtil.performBlocking((EmergencyContactDatabase_Impl) action.database, false, true, new ContactQuery((String) arg, 4));
            }
            break;
            // Uses the same DAO and database path as case 3 but writes the EmergencyContact
            // argument through a ContactInserter.
            case 4: {
                DialogAction action = (DialogAction) ((EmergencyContactRepository) tgt).dao;
                DBUtil.performBlocking((EmergencyContactDatabase_Impl) action.database, false, true, new ContactInserter(2, action, (EmergencyContact) arg));
            }
            break;
            // Acts as an upsert for the recent-added table: a lookup by contact id picks between
            // inserting a new row and updating the existing one.
            case 5: {
                ContactDao_Impl contactDao = (ContactDao_Impl) ((AddEditContactActivity) tgt).contactDao;
                RecentAddedContact recentContact = (RecentAddedContact) arg;
                if (contactDao.findRecentAdded(recentContact.getContactId()) == null) {
                    DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, new ContactInserter(1, contactDao, recentContact));
                } else {
                    // The update is built from the new record's id, name and added timestamp, so
                    // an existing row is rewritten with these values rather than kept.
                    String contactId = recentContact.getContactId();
                    String name = recentContact.getName();
                    long addedTimestamp = recentContact.getAddedTimestamp();
                    // The last argument is 0 here; case 7 builds the same update with 1 for viewed
                    // contacts.
                    RecentContactUpdate update = new RecentContactUpdate(addedTimestamp, name, contactId, 0);
                    DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, update);
                }
            }
            break;
            // Mirrors case 5 for the recent-viewed table, using the viewed timestamp and a
            // ContactInserter built with 0.
            case 7: {
                ViewContactActivity activity = (ViewContactActivity) tgt;
                ContactDao_Impl contactDao = (ContactDao_Impl) activity.contactDao;
                RecentViewedContact recentContact = (RecentViewedContact) arg;
                if (contactDao.findRecentViewed(recentContact.getContactId()) == null) {
                    DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, new ContactInserter(0, contactDao, recentContact));
                } else {
                    String contactId = recentContact.getContactId();
                    String name = recentContact.getName();
                    long viewedTimestamp = recentContact.getViewedTimestamp();
                    RecentContactUpdate update = new RecentContactUpdate(viewedTimestamp, name, contactId, 1);
                    DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, update);
                }
            }
            break;
            case 9: {
                // The name and photo are captured for the bin entry before the delete below
                // removes every raw contact with this contact_id.
                ViewHistoryActivity screen = (ViewHistoryActivity) tgt;
                // This timestamp is stored in the bin entry as the time the contact was binned.
                long now = System.currentTimeMillis();
                String contactId = (String) arg;
                // The name is looked up from the contact id, but the photo is then looked up by
                // that name rather than by the id.
                String displayName = ContactHelper.getDisplayName(screen.self, contactId);
                String photoUri = ContactHelper.getPhotoUri(screen.self, displayName);
                BinContactEntity binEntry = new BinContactEntity(displayName, photoUri, screen.phoneItems, now);
                new ViewModelProvider(screen).get(BinContactViewModel.class).insert(binEntry);

                // Returns the number of raw contact rows removed, which is 0 when no raw contact
                // has this contact_id; that count is what gets posted back.
                int deleted = screen.getContentResolver().delete(
                        ContactsContract.RawContacts.CONTENT_URI,
                        "contact_id = ?",
                        new String[]{contactId});

                ContactDao_Impl contactDao = (ContactDao_Impl) screen.contactDao;
                // With no DAO the recent tables are left alone, but the delete count is still
                // posted.
                if (contactDao != null) {
                    // Each recent table runs its query only when the lookup finds a row for this
                    // contact, so a contact that was never added or viewed causes no write.
                    if (contactDao.findRecentAdded(contactId) != null) {
                        ContactQuery query = new ContactQuery(contactId, 0);
                        DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, query);
                    }
                    if (((ContactDao_Impl) screen.contactDao).findRecentViewed(contactId) != null) {
                        ContactQuery query = new ContactQuery(contactId, 3);
                        DBUtil.performBlocking((ContactDatabase_Impl) ((ContactDao_Impl) screen.contactDao).database, false, true, query);
                    }
                }
                // The delete count goes to the main looper together with code 2; case 8 sends 1
                // for the contact view screen.
                new Handler(Looper.getMainLooper()).post(new DispatchResult(screen, deleted, 2));
            }
            break;
            // Follows the same bin, delete, clear-recents and post sequence as case 9, with a
            // ViewContactActivity as the target.
            case 8: {
                long now = System.currentTimeMillis();
                String contactId = (String) arg;
                String displayName = ContactHelper.getDisplayName(((ViewContactActivity) tgt).self, contactId);
                String photoUri = ContactHelper.getPhotoUri(((ViewContactActivity) tgt).self, displayName);
                BinContactEntity binEntry = new BinContactEntity(displayName, photoUri, ((ViewContactActivity) tgt).phoneItems, now);
                new ViewModelProvider((ViewContactActivity) tgt).get(BinContactViewModel.class).insert(binEntry);

                int deleted = ((ViewContactActivity) tgt).getContentResolver().delete(
                        ContactsContract.RawContacts.CONTENT_URI,
                        "contact_id = ?",
                        new String[]{contactId});

                ContactDao_Impl contactDao = (ContactDao_Impl) ((ViewContactActivity) tgt).contactDao;
                if (contactDao != null) {
                    if (contactDao.findRecentAdded(contactId) != null) {
                        ContactQuery query = new ContactQuery(contactId, 0);
                        DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, query);
                    }
                    if (((ContactDao_Impl) ((ViewContactActivity) tgt).contactDao).findRecentViewed(contactId) != null) {
                        ContactQuery query = new ContactQuery(contactId, 3);
                        DBUtil.performBlocking((ContactDatabase_Impl) ((ContactDao_Impl) ((ViewContactActivity) tgt).contactDao).database, false, true, query);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new DispatchResult((ViewContactActivity) tgt, deleted, 1));
            }
            break;
            // Inserts the recent-added record directly, without the existence check that case 5
            // performs first.
            case 1: {
                ContactDao_Impl contactDao = (ContactDao_Impl) ((ContactRepository) tgt).dao;
                DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, new ContactInserter(1, contactDao, (RecentAddedContact) arg));
            }
            break;
            // Inserts the recent-viewed record directly, without the existence check that case 7
            // performs first.
            case 2: {
                ContactDao_Impl contactDao = (ContactDao_Impl) ((ContactRepository) tgt).dao;
                DBUtil.performBlocking((ContactDatabase_Impl) contactDao.database, false, true, new ContactInserter(0, contactDao, (RecentViewedContact) arg));
            }
            break;
            // Clears and refills the dialer's existing list in place instead of assigning a new
            // list, then tells the adapter the data changed.
            case 6: {
                CallDialerActivity dialer = (CallDialerActivity) tgt;
                ArrayList contacts = dialer.contacts;
                contacts.clear();
                contacts.addAll((ArrayList) arg);
                dialer.adapter.notifyDataSetChanged();
            }
            break;
            // Flattens the grouped map into the adapter's list, each key followed by its values in
            // the map's insertion order; for example {A=[a1,a2], B=[b1]} gives [A, a1, a2, B, b1].
            case 10: {
                CallFragment fragment = (CallFragment) tgt;
                CallLogAdapter adapter = fragment.adapter;
                ArrayList items = adapter.items;
                items.clear();
                LinkedHashMap grouped = (LinkedHashMap) arg;
                for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
                    items.add(entry.getKey());
                    items.addAll((Collection) entry.getValue());
                }
                adapter.notifyDataSetChanged();
                // The fragment receives the same grouped map after the adapter has been refreshed.
                fragment.onContactsGrouped(grouped);
            }
            break;
            case 11: {
                // First pass counts vCards for progress; second pass imports those whose name is not present yet
                Uri fileUri = (Uri) arg;
                SettingsFragment fragment = (SettingsFragment) tgt;
                Handler mainHandler = fragment.mainHandler;
                try {
                    // A null stream is turned into an IOException, so the catch block posts the
                    // failure result.
                    InputStream countStream = fragment.requireContext().getContentResolver().openInputStream(fileUri);
                    if (countStream == null) {
                        throw new IOException("Failed to open input stream");
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(countStream));
                    int totalContacts = 0;
                    // Only lines beginning with BEGIN:VCARD are counted; this total is the
                    // denominator for progress.
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (line.startsWith("BEGIN:VCARD")) {
                            totalContacts++;
                        }
                    }
                    countStream.close();

                    // The stream is opened a second time because the counting pass read the first
                    // one to its end.
                    InputStream importStream = fragment.requireContext().getContentResolver().openInputStream(fileUri);
                    BufferedReader importReader = new BufferedReader(new InputStreamReader(importStream));
                    StringBuilder vcardBuilder = new StringBuilder();
                    boolean inVCard = false;
                    int processed = 0;
                    for (String line = importReader.readLine(); line != null; line = importReader.readLine()) {
                        // A BEGIN line starts a new buffer, so an earlier card with no END line is
                        // dropped.
                        if (line.startsWith("BEGIN:VCARD")) {
                            vcardBuilder = new StringBuilder();
                            inVCard = true;
                        }
                        // Lines outside a card are not buffered.
                        if (inVCard) {
                            vcardBuilder.append(line).append("\n");
                        }
                        // The END line has already been appended above, since inVCard is still
                        // true when it is read.
                        if (line.startsWith("END:VCARD")) {
                            String vcard = vcardBuilder.toString();

                            String displayName = (String) SettingsFragment.parseVCard(vcard).first;
                            ContentResolver resolver = fragment.requireContext().getContentResolver();
                            boolean exists = false;
                            // With a null name the lookup is skipped and the card is imported;
                            // otherwise the card is skipped when a name row with data1 equal to
                            // the name exists.
                            if (displayName != null) {
                                Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                                        "mimetype = ? AND data1 = ?",
                                        new String[]{"vnd.android.cursor.item/name", displayName}, null);
                                // The cursor is closed on both branches, whether it returned rows
                                // or not.
                                if (cursor != null && cursor.getCount() > 0) {
                                    exists = true;
                                    cursor.close();
                                } else if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            if (!exists) {
                                fragment.importVCards(vcard);
                            }
                            processed++;
                            // For example, after 3 of 8 cards the value is 0.375 times 100, which
                            // is 37.5 and is cast down to 37.
                            int progress = (int) ((processed / (float) totalContacts) * 100f);
                            fragment.mainHandler.post(new DispatchResult(fragment, progress, 4));

                            inVCard = false;
                        }
                    }
                    importStream.close();
                    // Code 6 reports that the whole file was read; code 7 below is sent when any
                    // step throws.
                    mainHandler.post(new ImportResultAction(fragment, 6));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    mainHandler.post(new ImportResultAction(fragment, 7));
                }
            }
            break;
            // Passing false tells the job scheduler that this job does not need to be rescheduled.
            case 12: {
                ((android.app.job.JobService) tgt).jobFinished((JobParameters) arg, false);
            }
            break;

            // --- direct method delegation ---
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                break;
            case 19:
                break;
            // The argument Runnable runs on the current thread, and any exception it throws passes
            // out of this run.
            case 21: {
                Runnable task = (Runnable) arg;
                try {
                    task.run();
                } finally {
                }
            }
            break;
            default:
                break;
        }
    }
}
