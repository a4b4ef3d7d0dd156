/*
 * Searches the device contacts for a text query in two stages, selected by mode. Mode 0 checks
 * contact read and write permissions and, only if both are granted, schedules a mode 1 task on the
 * dialer's executor; without them no search runs and no result is posted. Mode 1 queries phone
 * rows whose number or display name contains the query, keeps one entry per contact, and posts the
 * list to the UI thread inside a DispatchTask.
 */
package app.calls;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.dispatch.DispatchTask;
import app.utils.CallScreenUtils;

import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class ContactSearchTask implements Runnable {
    public final int mode;
    public final String query;
    public final CallDialerActivity dialer;
    public ContactSearchTask(
            final CallDialerActivity dialer,
            final String query,
            final int mode
    ) {
        this.mode = mode;
        this.dialer = dialer;
        this.query = query;
    }
    @Override
    public final void run() {
        final String query = this.query;
        final CallDialerActivity dialer = this.dialer;
        switch (mode) {
            case 0: {
                final CallDialerActivity context = dialer.self;
                if (
                        androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_CONTACTS")
                                == android.content.pm.PackageManager.PERMISSION_GRANTED
                                && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS")
                                == android.content.pm.PackageManager.PERMISSION_GRANTED
                ) {
                    // The second stage runs the blocking content query, so it goes to the executor
                    // rather than running in place.
                    dialer.executor.execute(new ContactSearchTask(dialer, query, 1));
                }
                return;
            }
            default: {
                final ArrayList<ContactData> contacts = new ArrayList<>();
                // A null or empty query skips the lookup, yet an empty list is still posted.
                if (!TextUtils.isEmpty(query)) {
                    final ContentResolver resolver = dialer.getContentResolver();
                    final Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    final String sort = "display_name ASC";
                    final String selection = "data1 LIKE ? OR display_name LIKE ?";
                    // The query is wrapped as %query% for both placeholders, so 55 matches any
                    // number or name containing 55. It is bound as an argument rather than spliced
                    // into the SQL, but % and _ typed by the user still act as LIKE wildcards.
                    final String[] selectionArgs = {CallScreenUtils.concat("%", query, "%"), CallScreenUtils.concat("%", query, "%")};
                    try (
                            final Cursor cursor = resolver.query(
                                    uri,
                                    null,
                                    selection,
                                    selectionArgs,
                                    sort
                            )
                    ) {
                        // A contact with several numbers yields several phone rows. seen keeps
                        // only the first row for each contact_id, in display-name order.
                        final HashSet<String> seen = new HashSet<>();
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                final String contactId = cursor.getString(
                                        cursor.getColumnIndexOrThrow(
                                                "contact_id"
                                        )
                                );
                                if (!seen.contains(contactId)) {
                                    final ContactData contact = CallDialerActivity.loadContactData(
                                            cursor,
                                            contactId,
                                            resolver
                                    );
                                    // A null from loadContactData does not mark the id as seen, so
                                    // a later row of the same contact can still be tried.
                                    if (contact != null) {
                                        contacts.add(contact);
                                        seen.add(contactId);
                                    }
                                }
                            }
                        }
                    } catch (
                            final Exception e
                    ) {
                        // Any query failure is logged, and the contacts gathered before it are
                        // still posted below.
                        e.printStackTrace();
                    }
                }
                dialer.runOnUiThread(
                        new DispatchTask(
                                6,
                                dialer,
                                contacts
                        )
                );
            }
        }
    }
}
