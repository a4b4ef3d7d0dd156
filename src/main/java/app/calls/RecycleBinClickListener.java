/*
 * Carries out the recycle bin's dialog buttons, with the branch chosen by the action code given at
 * construction. Code 6 restores each selected bin entry into the device contacts provider with one
 * batch of inserts per contact, code 1 deletes the selected entries from the bin, and code 3
 * clears the whole bin. Codes 1 and 3 then run the close-selection icon's click handler, and code
 * 6 does so only when every restore succeeds. Every branch ends by dismissing the activity's
 * dialog.
 */
package app.calls;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

public final class RecycleBinClickListener implements View.OnClickListener {
    public final RecycleBinActivity activity;
    public final int action;

    public RecycleBinClickListener(RecycleBinActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Codes 0, 2, 4, 5, 7 and any unlisted code only dismiss the dialog.
        int id = action;
        switch (id) {
            case 2:
                this.activity.dialog.dismiss();
                break;
            case 3:
                // After the bin is cleared, the close-selection icon's own click handler is run
                // through performClick.
                this.activity.viewModel.clearAll();
                ((ImageView) this.activity.binding.ivCloseSelection).performClick();
                this.activity.dialog.dismiss();
                break;
            case 6:
                // Counts contacts whose batch was applied; after the loop it is compared with the
                // selection size.
                int successCount = 0;
                for (BinContactEntity contact : (HashSet<BinContactEntity>) RecycleBinActivity.selectedContacts) {
                    // A fresh list per contact keeps each contact's inserts in its own batch, so
                    // one failing contact does not stop the others.
                    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                    // Always 0 here; the back references below resolve RAW_CONTACT_ID to the id
                    // produced by the raw-contact insert at this index in the batch.
                    int rawContactInsertIndex = operations.size();

                    // A null account type and name create a raw contact that is not tied to any
                    // account.
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                            .build());

                    // Name
                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                            .build());

                    // Phones
                    for (PhoneItem phone : contact.getPhoneList()) {
                        // One Data row per phone; TYPE is derived from the stored type string by
                        // phoneTypeOf, and the same string also goes into LABEL.
                        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getPhoneNumber())
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, AddEditContactActivity.phoneTypeOf(phone.getPhoneType()))
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phone.getPhoneType())
                                .build());
                    }

                    if (contact.getImageUri() != null && !contact.getImageUri().isEmpty()) {
                        byte[] imageData = null;
                        try {
                            Uri uri = Uri.parse(contact.getImageUri());
                            // Closed once read, or on a read failure.
                            try (InputStream inputStream = this.activity.getContentResolver().openInputStream(uri)) {
                                // openInputStream may return null, in which case no photo row is
                                // added.
                                if (inputStream != null) {
                                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                    // The stream is copied in 1024-byte chunks, so a 2500-byte
                                    // image takes reads of 1024, 1024 and 452 before read returns
                                    // -1.
                                    byte[] data = new byte[1024];
                                    int nRead;
                                    while ((nRead = inputStream.read(data)) != -1) {
                                        buffer.write(data, 0, nRead);
                                    }
                                    imageData = buffer.toByteArray();

                                    operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                            .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, imageData)
                                            .build());
                                }
                            }
                        } catch (Exception e) {
                            // A failure while parsing, opening or reading the image is only
                            // logged, and the contact is still inserted without a photo row.
                            e.printStackTrace();
                        }
                    }
                    try {
                        // viewModel.delete runs only after applyBatch returns without throwing, so
                        // a contact whose batch fails stays in the bin and is not counted.
                        this.activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
                        // Remove the contact from the recycle bin
                        this.activity.viewModel.delete(contact);
                        successCount++;
                    } catch (RemoteException | OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
                // Success is judged by count: with 3 selected and 2 applied, the failure toast
                // shows and the close-selection click is skipped.
                if (successCount == RecycleBinActivity.selectedContacts.size()) {
                    Toast.makeText(this.activity.self, this.activity.getString(R.string.successfully_restore_message), Toast.LENGTH_SHORT).show();
                    ((ImageView) this.activity.binding.ivCloseSelection).performClick();
                } else {
                    Toast.makeText(this.activity.self, this.activity.getString(R.string.unRestore_contact), Toast.LENGTH_SHORT).show();
                }
                this.activity.dialog.dismiss();
                break;
            case 7:
                this.activity.dialog.dismiss();
                break;
            case 0:
                this.activity.dialog.dismiss();
                break;
            case 1:
                // Removes the selected entries from the bin without touching the contacts
                // provider.
                for (BinContactEntity contact : (HashSet<BinContactEntity>) RecycleBinActivity.selectedContacts) {
                    this.activity.viewModel.delete(contact);
                }
                ((ImageView) this.activity.binding.ivCloseSelection).performClick();
                this.activity.dialog.dismiss();
                break;
            case 4:
                this.activity.dialog.dismiss();
                break;
            case 5:
                this.activity.dialog.dismiss();
                break;
            default:
                this.activity.dialog.dismiss();
                break;

        }
    }
}
