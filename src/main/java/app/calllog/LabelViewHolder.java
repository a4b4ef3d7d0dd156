package app.calllog;

import app.databinding.DropdownItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LabelViewHolder extends RecyclerView.ViewHolder
{
	public final DropdownItemBinding binding;

	public LabelViewHolder(DropdownItemBinding binding1)
	{
		super(binding1.root);
		binding = binding1;
	}
}
