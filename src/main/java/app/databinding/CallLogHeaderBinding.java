package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the Recents confirm dialog (0x7f0d0047): cancel and confirm buttons and the message.
 */
public final class CallLogHeaderBinding {
    public final ConstraintLayout root;
    public final TextView firstButton;
    public final TextView secondButton;
    public final TextView titleText;

    public CallLogHeaderBinding(ConstraintLayout root, TextView firstButton, TextView secondButton,
                                TextView titleText) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleText = titleText;
    }
}
