/*
 * Holds a text field and its clear icon, both assigned from outside. iconView must be set before
 * refreshIconState is called.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

/**
 * End icon of a text field that clears it. ClickListener type 0 empties editText and then calls
 * refreshIconState.
 */
public final class ClearTextIconHandler {
    public EditText editText;
    public View iconView;

    // Redraws the icon for the field's new state.
    public void refreshIconState() {
        this.iconView.refreshDrawableState();
    }
}
