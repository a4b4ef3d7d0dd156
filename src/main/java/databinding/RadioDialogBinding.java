/*
 * Bundles the views of a two-option dialog: a text button, an icon button, two radio buttons and
 * the RadioGroup. Both dialog layouts use the same ids, so one binding type serves either of them.
 * The constructor only stores the views it is given and does no look-ups itself, so the caller
 * must find them first.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the two-option dialogs dialog_name_format and dialog_sort (same ids).
 */
public final class RadioDialogBinding {
    public final ConstraintLayout root;
    public final TextView textButton;
    public final ImageView iconButton;
    public final RadioButton firstOption;
    public final RadioButton secondOption;
    public final RadioGroup optionsGroup;

    public RadioDialogBinding(ConstraintLayout root, TextView textButton, ImageView iconButton,
                              RadioButton firstOption, RadioButton secondOption, RadioGroup optionsGroup) {
        this.root = root;
        this.textButton = textButton;
        this.iconButton = iconButton;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.optionsGroup = optionsGroup;
    }
}
