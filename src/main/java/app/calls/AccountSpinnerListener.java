/*
 * Keeps the account picked in the add/edit screen's spinner in the activity's selectedAccount
 * field, which ContactSaver reads later to choose the account for a new contact.
 */
package app.calls;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;

import java.util.ArrayList;

/**
 * Stores the account picked in the account spinner on the activity.
 */
public final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddEditContactActivity activity;
    /**
     * Must hold a String at every position the spinner can report, in the spinner's own item
     * order, because onItemSelected indexes it directly by position.
     */
    public final ArrayList accounts;

    public AccountSpinnerListener(AddEditContactActivity activity, ArrayList accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        String selected = (String) accounts.get(position);
        AddEditContactActivity activity = this.activity;

        Spinner spinnerAccount = (Spinner) activity.binding.spinnerAccount;
        spinnerAccount.setSelection(position);

        activity.selectedAccount = selected;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
