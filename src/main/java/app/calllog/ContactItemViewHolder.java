package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.views.AppSettings;

import w0.W_2;

/**
 * Contact row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ContactItemViewHolder extends W_2 {
    public final AppSettings binding;

    public ContactItemViewHolder(AppSettings binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }

}
