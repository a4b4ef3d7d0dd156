package app.calllog;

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
     * Defaults to 0, so the first entry is highlighted until this is set.
     */
    public int selectedPosition;

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int i, View view, ViewGroup parent) {
        Context context = this.context;
        // Inflates a new row on every call; the view passed in is not reused.
        View inflate = LayoutInflater.from(context).inflate(2131558519, parent, false);
        if (inflate != null) {
            // The layout root must be a TextView for this cast to hold.
            TextView textView = (TextView) inflate;
            String item = getItem(i);
            // A null item leaves the layout's default text.
            if (item != null) {
                textView.setText(item);
            }
            // Every row gets one of two backgrounds, so only the selected row stands out.
            if (i == this.selectedPosition) {
                textView.setBackgroundColor(context.getColor(2131099681));
            } else {
                textView.setBackgroundColor(context.getColor(2131099682));
            }
            // Each row gets its own click handler carrying its index, with mode 2.
            textView.setOnClickListener(new ItemClickListener(this, i, 2));
            return textView;
        }
        throw new NullPointerException("rootView");
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(2131558520, viewGroup, false);
        if (inflate != null) {
            TextView textView = (TextView) inflate;
            String item = getItem(i);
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
