package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.AppSettings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reminder row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ReminderViewHolder extends RecyclerView.ViewHolder {
    public final AppSettings binding;

    public ReminderViewHolder(AppSettings binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
