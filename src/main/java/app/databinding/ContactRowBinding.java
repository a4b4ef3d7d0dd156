/*
 * Holds a row's root layout, circular avatar and two text views, with each child stored under two
 * field names. inflate() builds the row from its layout without attaching it, looks up each
 * required child in a fixed order, and returns a binding only when all three are found. Otherwise
 * it throws and names the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of the avatar + two text rows: emergency row (0x7f0d006e), dialer search row
 * (0x7f0d006a) and, through inflate(), the recent added/viewed row (item_recent_contact). The
 * views are read as avatarImage/primaryText/secondaryText or photoView/nameText/phoneText.
 */
public final class ContactRowBinding {
    public final ConstraintLayout root;
    public final CircleImageView avatarImage, photoView;
    public final TextView primaryText, nameText;
    public final TextView secondaryText, phoneText;

    public ContactRowBinding(ConstraintLayout root, CircleImageView avatarImage, TextView primaryText,
                             TextView secondaryText) {
        this.root = root;
        this.avatarImage = this.photoView = avatarImage;
        this.primaryText = this.nameText = primaryText;
        this.secondaryText = this.phoneText = secondaryText;
    }

    public static ContactRowBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params while
        // leaving attachment to the caller.
        View rootView = inflater.inflate(R.layout.item_recent_contact, parent, false);
        // id always holds the id currently being looked up, so the exception after the block names
        // exactly the view that was missing.
        int id = R.id.iv_profile;
        // Each failed lookup breaks out of this block to the throw below; only full success
        // reaches the return.
        lookup:
        {
            CircleImageView avatar = (CircleImageView) AppUtils.findChildViewById(rootView, id);
            if (avatar == null) break lookup;
            id = R.id.tv_name;
            TextView primary = (TextView) AppUtils.findChildViewById(rootView, id);
            if (primary == null) break lookup;
            id = R.id.tv_number;
            TextView secondary = (TextView) AppUtils.findChildViewById(rootView, id);
            if (secondary == null) break lookup;
            // The cast requires the layout's top-level view to be a ConstraintLayout.
            return new ContactRowBinding((ConstraintLayout) rootView, avatar, primary, secondary);
        }
        // This is reached only when a lookup returned null. For example, if tv_name is absent, id
        // still holds R.id.tv_name and its resource name is reported.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
