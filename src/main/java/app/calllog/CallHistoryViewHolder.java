/*
 * Adapts a ReminderItemBinding to RecyclerView so the adapter fills the row through binding.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a reminder-style row binding, whose root becomes the item view.
 */
public final class CallHistoryViewHolder extends RecyclerView.ViewHolder
{
	public final ReminderItemBinding binding;
	public CallHistoryViewHolder(ReminderItemBinding binding)
	{
		// root must be a ConstraintLayout, or this cast throws ClassCastException.
		super((ConstraintLayout) binding.root);
		this.binding = binding;
	}
}
