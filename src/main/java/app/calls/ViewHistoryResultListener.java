/*
 * Serves the call-history screen as two callbacks. onComplete opens the add/edit contact screen
 * prefilled from the history entry, and onActivityResult stores a picked ringtone on the contact.
 */
package app.calls;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;

import callbacks.ActionCallback;

public final class ViewHistoryResultListener implements ActivityResultCallback<ActivityResult>, ActionCallback {

    public final ViewHistoryActivity activity;

    public ViewHistoryResultListener(ViewHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The extras carry the entry's number and name under contact_number and contact_name,
        // along with an add-contact title.
        Intent intent = new Intent(this.activity.self, AddEditContactActivity.class);
        intent.putExtra("contact_number", this.activity.phoneNumber);
        intent.putExtra("contact_name", this.activity.contactName);
        intent.putExtra("title", this.activity.getString(R.string.menu_add_contact_title));
        this.activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK; any other code, no data, a null picked URI or a null contactId
        // leaves the contact unchanged.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            if (data != null) {
                // The URI is read from RingtoneManager's picked-URI extra and stored in its string
                // form.
                Uri ringtoneUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (ringtoneUri != null) {
                    String contactId = this.activity.contactId;
                    if (contactId != null) {
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                        // Only the row whose _ID matches contactId, passed as a bound argument, is
                        // updated.
                        String selection = ContactsContract.Contacts._ID + " = ?";
                        String[] selectionArgs = new String[]{contactId};
                        int updatedRows = this.activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, selection, selectionArgs);
                        // A count of 0, for example when no contact has that id, shows the error
                        // toast instead.
                        if (updatedRows > 0) {
                            Toast.makeText(this.activity.self, this.activity.getString(R.string.msg_ringtone_updated), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this.activity.self, this.activity.getString(R.string.msg_ringtone_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
