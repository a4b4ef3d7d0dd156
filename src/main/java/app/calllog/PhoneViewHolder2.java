package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.ListItemBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the phone-number row binding, whose root becomes the item view.
 */
public final class PhoneViewHolder2 extends RecyclerView.ViewHolder
{
	public final ListItemBinding binding;
	public PhoneViewHolder2(ListItemBinding binding1)
	{
		super((ConstraintLayout) binding1.root);
		binding = binding1;
	}
}
