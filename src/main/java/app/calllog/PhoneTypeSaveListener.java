package app.calllog;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.belvetia.contactinfoall.model.PhoneItem;

import java.util.ArrayList;

/**
 * Save handler for the custom phone type dialog. phones here holds the spinner's type labels, not
 * phone items.
 */
public final class PhoneTypeSaveListener implements View.OnClickListener {
    public final PhoneListAdapter adapter;
    public final ArrayList phones;
    public final ArrayAdapter typeAdapter;
    public final Spinner spinner;
    public final PhoneItem phone;

    public PhoneTypeSaveListener(PhoneListAdapter adapter, ArrayList arrayList, ArrayAdapter arrayAdapter, Spinner spinner, PhoneItem phone) {
        this.adapter = adapter;
        this.phones = arrayList;
        this.typeAdapter = arrayAdapter;
        this.spinner = spinner;
        this.phone = phone;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String trim = ((EditText) this.adapter.dialogBinding.thirdView).getText().toString().trim();
        // Blank or whitespace-only input changes nothing, but the dialog is still dismissed.
        if (!trim.isEmpty()) {
            // The last entry is the custom type slot; replace it with the typed text
            ArrayList arrayList = this.phones;
            // Needs a non-empty list; with size 0 the index is -1 and set() throws.
            int size = arrayList.size() - 1;
            arrayList.set(size, trim);
            this.typeAdapter.notifyDataSetChanged();
            this.spinner.setSelection(size);
            // Storing the label on the model keeps it when the row is bound again.
            this.phone.setPhoneType(trim);
        }
        this.adapter.dialog.dismiss();
    }
}
