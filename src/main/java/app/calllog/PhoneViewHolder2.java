package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.ListItemBinding;
import w0.W_2;

/**
 * Holds the phone-number row binding, whose root becomes the item view.
 */
public final class PhoneViewHolder2 extends W_2
{
	public final ListItemBinding binding;
	public PhoneViewHolder2(ListItemBinding binding1)
	{
		super((ConstraintLayout) binding1.root);
		binding = binding1;
	}
}
