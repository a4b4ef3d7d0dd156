/*
 * Handles the call-history screen's overflow menu. Delete opens a confirm dialog, share exports
 * the contact as a vCard and offers it to other apps, ringtone opens the system picker preset to
 * the current ringtone, and block toggles blocking of the contact's numbers. The handlers read and
 * write fields of the activity, such as its dialog, contactId, phone items and isBlocked flag.
 * Recognised items return true and any other item returns false.
 */
package app.calls;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import helpers.ContactHelper;
import databinding.ConfirmDialogBinding;
import util.WindowUtils;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;

import java.io.File;

public final class ViewHistoryMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ViewHistoryActivity activity;

    public ViewHistoryMenuListener(ViewHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ViewHistoryActivity activity = this.activity;
        boolean isDelete = menuItem.getItemId() == R.id.action_delete;
        Context context = activity.self;
        if (isDelete) {
            // Replace any open dialog with a fresh one
            Dialog dialog = activity.dialog;
            // An already showing dialog is dismissed before the field is replaced, so the old one
            // is not left on screen without a reference.
            if (dialog != null && dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            activity.dialog = new Dialog(context);
            activity.dialogBinding = ConfirmDialogBinding.inflate(activity.getLayoutInflater());
            // getWindow can be null, so the layout and background are applied only when a window
            // exists.
            if (activity.dialog.getWindow() != null) {
                activity.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowUtils.setBackground(0, activity.dialog.getWindow());
            }
            activity.dialog.setContentView(activity.dialogBinding.root);
            activity.dialog.setCancelable(true);
            // The close, cancel and confirm buttons get codes 0, 1 and 2; only confirm starts
            // work, and the other two just dismiss.
            activity.dialogBinding.closeButton.setOnClickListener(new ViewHistoryClickListener(activity, 0));
            activity.dialogBinding.cancelButton.setOnClickListener(new ViewHistoryClickListener(activity, 1));
            activity.dialogBinding.confirmButton.setOnClickListener(new ViewHistoryClickListener(activity, 2));
            activity.dialog.show();

        } else if (menuItem.getItemId() == R.id.action_share) {

            // A null file from exportVcard skips sharing without any message to the user.
            File generatedFile = ContactHelper.exportVcard(context, activity.contactName, activity.phoneItems);
            if (generatedFile != null) {
                String authority = context.getPackageName() + ".fileprovider";
                // getUriForFile turns the file into a content URI under the
                // package-name-plus-".fileprovider" authority, and throws IllegalArgumentException
                // if no provider with that authority covers the file's path.
                Uri vcfUri = FileProvider.getUriForFile(context, authority, generatedFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/x-vcard");
                shareIntent.putExtra(Intent.EXTRA_STREAM, vcfUri);
                // The read grant lets the app picked in the chooser open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                context.startActivity(Intent.createChooser(shareIntent, "Share contact"));
            }
        }
        else if (menuItem.getItemId() == R.id.action_ringtone) {
            String ringtoneValue;
            Uri existingRingtone = null;
            String contactId = this.activity.contactId;
            // Without a contactId, existingRingtone stays null and no EXTRA_RINGTONE_EXISTING_URI
            // is added.
            if (contactId != null) {
                Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                String[] projection = new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE};
                Cursor cursor = this.activity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    // The stored CUSTOM_RINGTONE string is used when present; a null cursor, no
                    // row or a null column value falls back to the default ringtone URI.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE);
                        ringtoneValue = cursor.getString(columnIndex);
                        cursor.close();
                        if (ringtoneValue != null) {
                            existingRingtone = Uri.parse(ringtoneValue);
                        } else {
                            cursor.close();
                            existingRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                        }
                    } else {
                        cursor.close();
                        existingRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    }
                } else {
                    existingRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                }
            }
            Intent ringtonePickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");
            if (existingRingtone != null) {
                ringtonePickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingRingtone);
            }
            // The picker is started through the activity's launcher, and this method neither waits
            // for nor reads the result.
            this.activity.resultLauncher.launch(ringtonePickerIntent);
        } else if (menuItem.getItemId() == R.id.action_blockContact) {
            // When canBlockNumbers is false nothing changes, but the click still counts as
            // handled.
            if(ContactHelper.canBlockNumbers(context))
            {
                MenuItem item=this.activity.moreMenu.getMenu().findItem(R.id.action_blockContact);
                if(item!=null){
                    // isBlocked picks the direction: blocked numbers are unblocked and the title
                    // offers blocking again, and the reverse.
                    if(this.activity.isBlocked){
                        ContactHelper.unblockNumbers(context, activity.phoneItems);
                        item.setTitle(this.activity.getString(R.string.action_block_contact1));
                        Toast.makeText(context, this.activity.getString(R.string.contact_is_unblocked), Toast.LENGTH_SHORT).show();
                    }else{
                        ContactHelper.blockNumbers(context, activity.phoneItems);
                        item.setTitle(this.activity.getString(R.string.action_unblock_contact));
                        Toast.makeText(context, this.activity.getString(R.string.contact_is_blocked), Toast.LENGTH_SHORT).show();
                    }
                }

                // The flag flips even when the menu item is not found, as long as blocking is
                // possible.
                this.activity.isBlocked=!this.activity.isBlocked;
            }
        } else {
            return false;
        }
        return true;
    }
}
