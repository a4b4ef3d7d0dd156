/*
 * Holds a phone-number row's root layout with its number and type text views, storing exactly the
 * references it is given.
 */
package app.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding of the phone-number row of a recycle-bin contact (0x7f0d006c): number and type.
 */
public final class ItemDetailPhoneBinding {
    public final ConstraintLayout root;
    public final TextView numberText;
    public final TextView typeText;

    public ItemDetailPhoneBinding(ConstraintLayout root, TextView numberText, TextView typeText) {
        this.root = root;
        this.numberText = numberText;
        this.typeText = typeText;
    }
}
