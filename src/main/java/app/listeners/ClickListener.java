/*
 * Routes a view click to one of five actions chosen by the type given at construction, with target
 * cast to the class that action expects. Types 0 and 2 act on an EditText held by the target
 * (clearing it, or switching between masked and plain text) and then ask the target to refresh its
 * icon. Types 3 and 4 close the dialog owned by an adapter, and any other type throws a
 * NullPointerException through throw null.
 */
package app.listeners;

import app.calllog.CallLogAdapter;
import app.calllog.PhoneListAdapter;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public final class ClickListener implements View.OnClickListener {
public final int type;
public final Object target;


public ClickListener(   Object target, int type) {

    this.type = type;
    this.target = target;
}

@Override
public final void onClick(   View view) {

    switch (this.type) {
        case 0:
            ClearTextIconHandler clearTextHandler = (ClearTextIconHandler) this.target;
            EditText editText = clearTextHandler.editText;
            // A target without an EditText makes the click do nothing, not even an icon refresh.
            if (editText != null) {
                Editable text = editText.getText();
                if (text != null) {
                    text.clear();
                }
                clearTextHandler.refreshIconState();
            }
            break;
        case 1:
            ((EndIconLayout) this.target).onIconClicked();
            break;
        case 2:
            PasswordToggleHandler passwordToggle = (PasswordToggleHandler) this.target;
            EditText passwordField = passwordToggle.editText;
            if (passwordField != null) {
                // The cursor position is read before the transformation method is swapped, so it
                // can be put back afterwards.
                int selectionEnd = passwordField.getSelectionEnd();
                EditText currentField = passwordToggle.editText;

                // The field is masked exactly when its transformation is a
                // PasswordTransformationMethod, so a click removes the mask if one is present and
                // adds it otherwise.
                if (currentField != null && (currentField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                    passwordToggle.editText.setTransformationMethod(null);
                } else {
                    passwordToggle.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // getSelectionEnd() returns -1 when the field has no selection, and in that case
                // no selection is set.
                if (selectionEnd >= 0) {
                    passwordToggle.editText.setSelection(selectionEnd);
                }
                passwordToggle.refreshIconState();
            }
            break;
        case 3:
            ((CallLogAdapter) this.target).dialog.dismiss();
            break;
        case 4:
            ((PhoneListAdapter) this.target).dialog.dismiss();
            break;
        default:
            throw null;
    }
}
}
