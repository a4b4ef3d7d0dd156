/*
 * Wraps one reminder row for RecyclerView. binding is final, so a recycled holder keeps its views
 * and the adapter rewrites only their contents.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the ReminderItemBinding; its ConstraintLayout root becomes the item view.
 */
public final class ReminderCardViewHolder extends RecyclerView.ViewHolder {
    public final ReminderItemBinding binding;
    public ReminderCardViewHolder(ReminderItemBinding reminderItemBinding) {
        super((ConstraintLayout) reminderItemBinding.root);
        this.binding = reminderItemBinding;
    }
}
