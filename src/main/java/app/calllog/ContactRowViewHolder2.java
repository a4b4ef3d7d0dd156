package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;
import w0.W_2;

/**
 * Holds a reminder-style row binding, whose root becomes the item view.
 */
public final class ContactRowViewHolder2 extends W_2
{
	public final ReminderItemBinding binding;
	public ContactRowViewHolder2(ReminderItemBinding binding1)
	{
		super((ConstraintLayout) binding1.root);
		binding = binding1;
	}
}
