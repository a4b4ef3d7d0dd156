/*
 * Wraps a ListItemBinding as a RecyclerView row so the adapter fills the number row through
 * binding.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.ListItemBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the phone-number row binding, whose root becomes the item view.
 */
public final class PhoneNumberViewHolder extends RecyclerView.ViewHolder
{
	public final ListItemBinding binding;
	public PhoneNumberViewHolder(ListItemBinding binding)
	{
		// A root that is not a ConstraintLayout throws ClassCastException here.
		super((ConstraintLayout) binding.root);
		this.binding = binding;
	}
}
