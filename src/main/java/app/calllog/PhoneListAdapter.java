/*
 * Lists a contact's phone entries for editing, each row with a number field, a type spinner and an
 * image button. Binding builds a fresh type list from the phone_types string array and selects the
 * entry's type in the spinner. It then wires spinner, touch, text and click listeners that are
 * handed the row's PhoneItem, holder or position. The dialog and dialogBinding fields are read by
 * PhoneTypeSaveListener, which takes the custom type typed into the dialog and then dismisses it.
 */
package app.calllog;

import com.belvetia.contactinfoall.R;

import android.app.Dialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.calls.ContactSaver;
import app.data.ThreeViewBinding;
import app.databinding.ReminderItemBinding;
import app.listeners.SpinnerTouchListener;

import com.belvetia.contactinfoall.model.PhoneItem;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.recyclerview.widget.RecyclerView;

public final class PhoneListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ContactSaver saver;
    /**
     * Dismissed by PhoneTypeSaveListener after a save, so it has to be set before that listener
     * runs.
     */
    public Dialog dialog;
    /**
     * Binding of that dialog; its thirdView is the EditText holding the custom type.
     */
    public ThreeViewBinding dialogBinding;
    public ArrayList phones;
    public PhoneListAdapter(Context context, ArrayList phones, ContactSaver saver) {
        this.context = context;
        this.phones = phones;
        this.saver = saver;
    }

    @Override
    public final int getItemCount() {
        return this.phones.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhoneViewHolder phoneHolder = (PhoneViewHolder) holder;
        PhoneItem phone = (PhoneItem) this.phones.get(position);
        // A new list per bind, so a custom type put into one row's list does not appear in other
        // rows' spinners.
        final ArrayList phoneTypes = new ArrayList(Arrays.asList(this.context.getResources().getStringArray(R.array.phone_types)));
        final PhoneTypeAdapter typeAdapter = new PhoneTypeAdapter(this.context, phoneTypes);
        ReminderItemBinding binding = phoneHolder.binding;
        ((Spinner) binding.thirdView).setAdapter(typeAdapter);
        // ArrayAdapter.getPosition() returns -1 when the phone's type is not among the listed
        // labels.
        int typeIndex = typeAdapter.getPosition(phone.getPhoneType());
        if (typeIndex != -1) {
            typeAdapter.selectedPosition = typeIndex;
            // selectedPosition sets the highlight colour in the drop-down, so the adapter is told
            // to redraw.
            typeAdapter.notifyDataSetChanged();
            ((Spinner) binding.thirdView).setSelection(typeIndex);
        } else {
            // Unknown type: show it in place of the last (custom) entry
            phoneTypes.remove(phoneTypes.size() - 1);
            phoneTypes.add(phone.getPhoneType());
            typeAdapter.notifyDataSetChanged();
            // For example, with five labels and a type not among them, the fifth label is replaced
            // by the type and index 4 is highlighted and selected.
            int customIndex = phoneTypes.size() - 1;
            typeAdapter.selectedPosition = customIndex;
            typeAdapter.notifyDataSetChanged();
            ((Spinner) binding.thirdView).setSelection(customIndex);
        }
        ((Spinner) binding.thirdView).setOnItemSelectedListener(new PhoneTypeSelectedListener(this, typeAdapter, phoneHolder, phoneTypes, phone));
        ((Spinner) binding.thirdView).setOnTouchListener(new SpinnerTouchListener(phoneHolder, 1));
        EditText editText = (EditText) binding.firstView;
        // The tag holds the watcher from this holder's previous bind. Removing it before setText
        // stops that watcher, which holds the earlier row's PhoneItem, from receiving the new
        // text.
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        ((EditText) binding.firstView).setText(phone.getPhoneNumber());
        TextChangeWatcher textChangeWatcher = new TextChangeWatcher(phone, 0);
        ((EditText) binding.firstView).addTextChangedListener(textChangeWatcher);
        ((EditText) binding.firstView).setTag(textChangeWatcher);
        ((ImageView) binding.secondView).setOnClickListener(new ItemClickListener(this, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_phone, parent, false);
        // Id of the view checked last, reported if it is missing
        int missingId = 2131362115;
        EditText editText = (EditText) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362115);
        if (editText != null) {
            missingId = 2131362216;
            ImageView imageView = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362216);
            if (imageView != null) {
                missingId = 2131362270;
                if (((LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362270)) != null) {
                    missingId = 2131362484;
                    Spinner spinner = (Spinner) com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362484);
                    if (spinner != null) {
                        missingId = 2131362615;
                        View view = com.belvetia.contactinfoall.AppUtils.findChildViewById(inflate, 2131362615);
                        if (view != null) {
                            // The fifth child is passed as fourthView but is not read in
                            // onBindViewHolder().
                            return new PhoneViewHolder(new ReminderItemBinding((ConstraintLayout) inflate, editText, imageView, spinner, view, 5));
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
