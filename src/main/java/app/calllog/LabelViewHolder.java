package app.calllog;

import app.databinding.DropdownItemBinding;
import w0.W_2;

public final class LabelViewHolder extends W_2
{
	public final DropdownItemBinding binding;

	public LabelViewHolder(DropdownItemBinding binding1)
	{
		super(binding1.root);
		binding = binding1;
	}
}
