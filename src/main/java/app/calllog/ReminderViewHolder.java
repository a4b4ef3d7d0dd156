package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.views.AppSettings;

import w0.W_2;

/**
 * Reminder row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ReminderViewHolder extends W_2 {
    public final AppSettings binding;

    public ReminderViewHolder(AppSettings binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
