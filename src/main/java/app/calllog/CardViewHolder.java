package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;

import w0.W_2;

/**
 * Keeps the ReminderItemBinding; its ConstraintLayout root becomes the item view.
 */
public final class CardViewHolder extends W_2 {
    public final ReminderItemBinding binding;
    public CardViewHolder(ReminderItemBinding reminderItemBinding) {
        super((ConstraintLayout) reminderItemBinding.root);
        this.binding = reminderItemBinding;
    }
}
