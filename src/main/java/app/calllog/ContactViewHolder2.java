package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;

import w0.W_2;

/**
 * Holder for ContactsAdapter's default row kind. FavouriteClickListener changes its firstView
 * icon.
 */
public final class ContactViewHolder2 extends W_2 {
    public final ReminderItemBinding binding;
    public ContactViewHolder2(ReminderItemBinding reminderItemBinding) {
        super((ConstraintLayout) reminderItemBinding.root);
        this.binding = reminderItemBinding;
    }
}
