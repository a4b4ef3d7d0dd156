/*
 * Wraps a ReminderItemBinding as one row. binding stays public so listeners can reach the row's
 * views after the row is bound.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for ContactsAdapter's default row kind. FavouriteClickListener changes its firstView
 * icon.
 */
public final class FavouriteViewHolder extends RecyclerView.ViewHolder {
    public final ReminderItemBinding binding;
    public FavouriteViewHolder(ReminderItemBinding binding) {
        // A root that is not a ConstraintLayout throws ClassCastException here.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
