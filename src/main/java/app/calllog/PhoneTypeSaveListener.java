package app.calllog;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvetia.contactinfoall.model.PhoneItem;

import java.util.ArrayList;

/**
 * Save handler for the custom phone type dialog. phoneTypes here holds the spinner's type labels, not
 * phone items.
 */
public final class PhoneTypeSaveListener implements View.OnClickListener {
    public final PhoneListAdapter adapter;
    public final ArrayList phoneTypes;
    public final ArrayAdapter typeAdapter;
    public final Spinner spinner;
    public final PhoneItem phone;

    public PhoneTypeSaveListener(PhoneListAdapter adapter, ArrayList phoneTypes, ArrayAdapter typeAdapter, Spinner spinner, PhoneItem phone) {
        this.adapter = adapter;
        this.phoneTypes = phoneTypes;
        this.typeAdapter = typeAdapter;
        this.spinner = spinner;
        this.phone = phone;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String customType = ((EditText) this.adapter.dialogBinding.thirdView).getText().toString().trim();
        // Blank or whitespace-only input changes nothing, but the dialog is still dismissed.
        if (!customType.isEmpty()) {
            // The last entry is the custom type slot; replace it with the typed text
            ArrayList phoneTypes = this.phoneTypes;
            // Needs a non-empty list; with size 0 the index is -1 and set() throws.
            int customIndex = phoneTypes.size() - 1;
            phoneTypes.set(customIndex, customType);
            this.typeAdapter.notifyDataSetChanged();
            this.spinner.setSelection(customIndex);
            // Storing the label on the model keeps it when the row is bound again.
            this.phone.setPhoneType(customType);
        }
        this.adapter.dialog.dismiss();
    }
}
