/*
 * Holds the three views of a confirm dialog, each under three names. The TextView given as
 * dialogCardview is also optionTwo and cancelButton, the ImageView given as dialogMainIcon is also
 * optionOne and closeButton, and the TextView given as dialogMainTxt is also optionThree and
 * confirmButton. inflate() inflates the delete-contact layout and checks those children in turn,
 * stopping at the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.AppUtils;

/**
 * Binding of the confirm dialogs: close icon, cancel text and confirm text. The recycle bin builds
 * it for dialog_footer, dialog_header and dialog_empty_bin; inflate() makes the delete-contact
 * dialog of the contact and history screens. Each view is kept under every name a caller uses.
 */
public final class ConfirmDialogBinding {
    public final ConstraintLayout rootView, root;
    public final TextView dialogCardview, optionTwo, cancelButton;
    public final ImageView dialogMainIcon, optionOne, closeButton;
    public final TextView dialogMainTxt, optionThree, confirmButton;

    public ConfirmDialogBinding(ConstraintLayout rootView, TextView dialogCardview, ImageView dialogMainIcon,
                                TextView dialogMainTxt) {
        this.rootView = this.root = rootView;
        this.dialogCardview = this.optionTwo = this.cancelButton = dialogCardview;
        this.dialogMainIcon = this.optionOne = this.closeButton = dialogMainIcon;
        this.dialogMainTxt = this.optionThree = this.confirmButton = dialogMainTxt;
    }

    public static ConfirmDialogBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_delete_contact, null, false);
        // id tracks the view being looked up, so the exception after the block names the first
        // child not found.
        int id = R.id.dialog_cardview;
        lookup:
        {
            TextView cancel = AppUtils.findChildViewById(rootView, id);
            if (cancel == null) break lookup;
            id = R.id.dialog_main_icon;
            ImageView close = AppUtils.findChildViewById(rootView, id);
            if (close == null) break lookup;
            id = R.id.dialog_main_txt;
            TextView confirm = AppUtils.findChildViewById(rootView, id);
            if (confirm == null) break lookup;
            // The root is cast after the lookups, so a root other than ConstraintLayout fails with
            // ClassCastException only once all three children are found.
            return new ConfirmDialogBinding((ConstraintLayout) rootView, cancel, close, confirm);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
