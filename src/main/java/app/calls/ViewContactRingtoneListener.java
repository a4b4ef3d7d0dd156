/*
 * Receives the ringtone picker's result for the contact screen, writes the picked ringtone URI
 * into that contact's CUSTOM_RINGTONE column, and then toasts whether a row changed.
 */
package app.calls;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

public final class ViewContactRingtoneListener implements androidx.activity.result.ActivityResultCallback {
    public final ViewContactActivity activity;

    public ViewContactRingtoneListener(ViewContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object value) {
        // The raw callback type passes an Object, so the value is cast, and anything other than an
        // ActivityResult throws ClassCastException.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) value;
        // -1 is Activity.RESULT_OK; a cancelled picker, missing data, a null picked URI or a null
        // contactId all end without any update.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            if (data != null) {
                Uri ringtoneUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (ringtoneUri != null) {
                    String contactId = this.activity.contactId;
                    if (contactId != null) {
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());

                        // The update is limited to the row whose _ID equals the contact id, which
                        // is passed as a bound argument.
                        String selection = ContactsContract.Contacts._ID + " = ?";
                        String[] selectionArgs = new String[]{contactId};
                        int updatedRows = this.activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, selection, selectionArgs);

                        // Zero updated rows, for example when no contact has that id, gives the
                        // error toast.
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
