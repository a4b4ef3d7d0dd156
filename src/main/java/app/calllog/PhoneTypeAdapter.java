/*
 * Spinner adapter for phone type labels. The closed spinner shows the chosen label in the
 * highlight colour. The drop-down colours the row at selectedPosition and shows an icon beside the
 * last label, the custom slot.
 */
package app.calllog;

import com.belvetia.contactinfoall.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.databinding.DropdownItemBinding;

import java.util.ArrayList;

public final class PhoneTypeAdapter extends ArrayAdapter<String> {
    public final Context context;
    public final ArrayList phoneTypes;
    /**
     * At -1 no drop-down row is highlighted until PhoneListAdapter sets the bound type's index.
     */
    public int selectedPosition = -1;
    public PhoneTypeAdapter(Context context, ArrayList phoneTypes) {
        // The same list goes to the superclass and is kept here, so getPosition() and the row text
        // both read the list that PhoneListAdapter edits.
        super(context, R.layout.item_spinner_type, phoneTypes);
        this.context = context;
        this.phoneTypes = phoneTypes;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        // A new row is inflated on every call; convertView is not reused.
        DropdownItemBinding binding = DropdownItemBinding.inflate(LayoutInflater.from(context), parent);
        binding.textView.setText((CharSequence) this.phoneTypes.get(position));
        ArrayList phoneTypes = this.phoneTypes;
        // Only the last (custom) entry shows the icon
        if (position == phoneTypes.size() - 1) {
            binding.iconView.setVisibility(0);
        } else {
            binding.iconView.setVisibility(8);
        }
        if (position == this.selectedPosition) {
            binding.textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.header_button_highlight_color));
        } else {
            binding.textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_unselected));
        }
        return binding.root;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        DropdownItemBinding binding = DropdownItemBinding.inflate(LayoutInflater.from(context), parent);
        binding.textView.setText((CharSequence) this.phoneTypes.get(position));
        binding.iconView.setVisibility(8);
        binding.textView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.header_button_highlight_color));
        return binding.root;
    }
}
