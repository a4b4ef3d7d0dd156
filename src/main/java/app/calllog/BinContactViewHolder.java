/*
 * Row holder for recycle bin contacts that keeps the reminder row binding, so bind code can reach
 * its child views directly.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BinContactViewHolder extends RecyclerView.ViewHolder
{
	public final ReminderItemBinding binding;
	public BinContactViewHolder(ReminderItemBinding binding)
	{
		super((ConstraintLayout) binding.root);
		this.binding = binding;
	}
}
