/*
 * Holds a password field and its toggle icon, both assigned from outside. iconView must be set
 * before refreshIconState is called, which happens after each visibility swap.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

/**
 * End icon of a password field that shows or masks it. ClickListener type 2 swaps the field's
 * transformation and then calls refreshIconState.
 */
public final class PasswordToggleHandler {
    public EditText editText;
    public View iconView;

    // Redraws the icon for the field's new state.
    public void refreshIconState() {
        this.iconView.refreshDrawableState();
    }
}
