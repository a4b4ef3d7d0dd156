package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for ContactsAdapter's default row kind. FavouriteClickListener changes its firstView
 * icon.
 */
public final class ContactViewHolder2 extends RecyclerView.ViewHolder {
    public final ReminderItemBinding binding;
    public ContactViewHolder2(ReminderItemBinding reminderItemBinding) {
        super((ConstraintLayout) reminderItemBinding.root);
        this.binding = reminderItemBinding;
    }
}
