/*
 * Closes the fragment's current dialog on any click. The kind is stored but never read, so all
 * five controls behave the same.
 */
package app.contacts2;

import android.view.View;

/**
 * The close and cancel controls of the settings dialogs (kinds 0 to 4: name-format icon, sort
 * text, sort icon, call-back text, name-format text); each closes the open dialog.
 */
public final class DialogCloseAction implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public DialogCloseAction(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
