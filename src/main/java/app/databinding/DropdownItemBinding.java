/*
 * Holds a LinearLayout row's icon and label, each stored under two field names that refer to the
 * same view. inflate() builds the spinner-type row without attaching it to the parent, then looks
 * up the icon and the label in that order. It returns a binding only if both exist and otherwise
 * throws, naming the missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.AppUtils;

/**
 * Binding of the icon + label rows with a LinearLayout root: blocked-number row (0x7f0d0064,
 * actionView/labelView) and, through inflate(), the phone-type spinner item (0x7f0d0076,
 * iconView/textView).
 */
public final class DropdownItemBinding {
    public final LinearLayout root;
    public final ImageView actionView, iconView;
    public final TextView labelView, textView;

    public DropdownItemBinding(LinearLayout root, ImageView actionView, TextView labelView) {
        this.root = root;
        this.actionView = this.iconView = actionView;
        this.labelView = this.textView = labelView;
    }

    public static DropdownItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent is used only to resolve layout params; the caller attaches the returned root.
        View rootView = inflater.inflate(R.layout.item_spinner_type, parent, false);
        // id tracks the lookup in progress, so the error below reports the view that failed, e.g.
        // R.id.tv_type when only the label is missing.
        int id = R.id.iv_icon;
        lookup:
        {
            ImageView icon = (ImageView) AppUtils.findChildViewById(rootView, id);
            if (icon == null) break lookup;
            id = R.id.tv_type;
            TextView label = (TextView) AppUtils.findChildViewById(rootView, id);
            if (label == null) break lookup;
            // The cast requires the item layout's root to be a LinearLayout.
            return new DropdownItemBinding((LinearLayout) rootView, icon, label);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
