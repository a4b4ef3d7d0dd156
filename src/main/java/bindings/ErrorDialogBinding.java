/*
 * Holds the root and the two text buttons of a two-button screen, so either screen can wire its
 * link click and its action click through this one class.
 */
package bindings;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the two-button screens activity_error (developer-options dialog) and activity_dialer
 * (default-dialer request): a link button and an action button.
 */
public final class ErrorDialogBinding {
    public final ConstraintLayout root;
    public final TextView linkButton;
    public final TextView actionButton;

    public ErrorDialogBinding(ConstraintLayout root, TextView linkButton, TextView actionButton) {
        this.root = root;
        this.linkButton = linkButton;
        this.actionButton = actionButton;
    }
}
