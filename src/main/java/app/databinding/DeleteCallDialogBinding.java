/*
 * Holds the confirmation dialog's root layout and its three text views. It only stores the
 * references it is given, with no lookups or checks, so a null passed in stays null.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the Recents confirm dialog (0x7f0d0047): cancel and confirm buttons and the message.
 */
public final class DeleteCallDialogBinding {
    public final ConstraintLayout root;
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final TextView messageText;

    public DeleteCallDialogBinding(ConstraintLayout root, TextView cancelButton, TextView confirmButton,
                                TextView messageText) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
    }
}
