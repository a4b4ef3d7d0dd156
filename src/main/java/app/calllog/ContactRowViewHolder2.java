package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a reminder-style row binding, whose root becomes the item view.
 */
public final class ContactRowViewHolder2 extends RecyclerView.ViewHolder
{
	public final ReminderItemBinding binding;
	public ContactRowViewHolder2(ReminderItemBinding binding1)
	{
		super((ConstraintLayout) binding1.root);
		binding = binding1;
	}
}
