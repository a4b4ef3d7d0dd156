/*
 * Reacts to a phone-type spinner choice for one phone row. Each selection first updates the type
 * adapter's selected position. If the row's handled flag is set and the last entry was picked, it
 * opens a dialog for a custom type; otherwise it stores the chosen type string on the PhoneItem.
 * Both paths clear the flag, so the dialog opens again only after the flag has been set to true
 * once more.
 */
package app.calllog;

import com.belvetia.contactinfoall.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.ClickListener;
import com.belvetia.contactinfoall.model.PhoneItem;

import java.util.ArrayList;

import app.data.ThreeViewBinding;
import util.WindowUtils;

public final class PhoneTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ArrayList phoneTypes;

    public final PhoneTypeAdapter phoneTypeAdapter;

    public final PhoneItem phoneItem;

    public final PhoneViewHolder phoneViewHolder;

    public final PhoneListAdapter phoneListAdapter;

    public PhoneTypeSelectedListener(final PhoneListAdapter adapter,
                                     final PhoneTypeAdapter typeAdapter,
                                     final PhoneViewHolder viewHolder,
                                     final ArrayList phoneTypes, final PhoneItem phoneItem) {
        this.phoneListAdapter = adapter;
        this.phoneTypeAdapter = typeAdapter;
        this.phoneViewHolder = viewHolder;
        this.phoneTypes = phoneTypes;
        this.phoneItem = phoneItem;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, final View view,
                               int position,
                               long id) {

        PhoneTypeAdapter phoneTypeAdapter = this.phoneTypeAdapter;
        // Recorded before the branch, so the type adapter has the position even when the dialog
        // path is taken; notifyDataSetChanged then rebinds all of its views.
        phoneTypeAdapter.selectedPosition = position;
        phoneTypeAdapter.notifyDataSetChanged();
        PhoneViewHolder viewHolder = this.phoneViewHolder;
        boolean[] handled = viewHolder.handled;
        ArrayList phoneTypes = this.phoneTypes;
        PhoneItem phoneItem = this.phoneItem;

        // Picking the last entry asks for a custom phone type
        if(handled[0] && position == phoneTypes.size() - 1) {
            Spinner spinner = (Spinner) viewHolder.binding.thirdView;
            PhoneListAdapter adapter = this.phoneListAdapter;
            Dialog previousDialog = adapter.dialog;
            // There is at most one dialog per list adapter: an open one is dismissed before the
            // field is replaced.
            if(previousDialog != null && previousDialog.isShowing()) {
                adapter.dialog.dismiss();
            }

            Context context = adapter.context;
            adapter.dialog = new Dialog(context);
            // The adapter's context must be an Activity, or this cast throws ClassCastException.
            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_phone_type, null, false);
            // viewId tracks the child being checked; the fourth view is checked only for presence
            // and is not kept in the binding.
            int viewId = 2131361933;
            TextView cancelText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361933);
            if(cancelText != null) {
                viewId = 2131361976;
                TextView saveText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361976);
                if(saveText != null) {
                    viewId = 2131362111;
                    EditText typeInput = (EditText) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362111);
                    if(typeInput != null) {
                        viewId = 2131362590;
                        if((TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362590) != null) {
                            adapter.dialogBinding = new ThreeViewBinding((ConstraintLayout) dialogView, cancelText, saveText, typeInput);
                            if(adapter.dialog.getWindow() != null) {
                                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                                adapter.dialog.getWindow().setLayout(-1, -2);
                                WindowUtils.setBackground(0, adapter.dialog.getWindow());
                            }

                            adapter.dialog.setContentView((ConstraintLayout) adapter.dialogBinding.root);
                            adapter.dialog.setCancelable(true);
                            ((TextView) adapter.dialogBinding.first).setOnClickListener(new ClickListener(adapter, 4));
                            ((TextView) adapter.dialogBinding.second).setOnClickListener(new PhoneTypeSaveListener(adapter, phoneTypes, phoneTypeAdapter, spinner, phoneItem));
                            // Cancel uses a ClickListener with code 4, and Save's listener
                            // receives the type list, type adapter, spinner and PhoneItem. This
                            // path does not set a type on the PhoneItem itself.
                            adapter.dialog.show();
                            handled[0] = false;
                            return;
                        }
                    }
                }
            }
            String resourceName = dialogView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // A normal pick stores the text of the chosen entry.
        phoneItem.setPhoneType((String) phoneTypes.get(position));
        handled[0] = false;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
