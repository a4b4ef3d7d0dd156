/*
 * Spinner adapter for plain strings that highlights the row at selectedPosition in the drop-down
 * and gives each drop-down row its own click listener. Both row methods inflate a fresh layout
 * whose root must be a TextView.
 */
package app.calllog;

import com.belvetia.contactinfoall.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class StringArrayAdapter extends ArrayAdapter<String> {
    public Context context;
    /**
     * Starts at 0, so the first row is highlighted until the value is changed.
     */
    public int selectedPosition;

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        // Inflates a new row on every call; the convertView passed in is not reused.
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_spinner_dropdown, parent, false);
        if (rowView != null) {
            TextView textView = (TextView) rowView;
            // getItem() reads from the list passed to the constructor; a null entry leaves the
            // text as inflated.
            String item = getItem(position);
            if (item != null) {
                textView.setText(item);
            }
            if (position == this.selectedPosition) {
                textView.setBackgroundColor(context.getColor(R.color.spinner_selected_bg));
            } else {
                textView.setBackgroundColor(context.getColor(R.color.because_dark_color));
            }
            // Each drop-down row gets a listener built with this adapter, its position and mode 2.
            textView.setOnClickListener(new ItemClickListener(this, position, 2));
            return textView;
        }
        throw new NullPointerException("rootView");
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The closed view shows the chosen string with no selection colour and no listener.
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.item_spinner_selected, parent, false);
        if (rowView != null) {
            TextView textView = (TextView) rowView;
            String item = getItem(position);
            if (item != null) {
                textView.setText(item);
            }
            return textView;
        }
        throw new NullPointerException("rootView");
    }

    public StringArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
    }
}
