/*
 * Row holder for a label with an action icon, keeping its dropdown item binding for the bind code.
 */
package app.calllog;

import app.databinding.DropdownItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LabelViewHolder extends RecyclerView.ViewHolder
{
	public final DropdownItemBinding binding;

	public LabelViewHolder(DropdownItemBinding binding)
	{
		super(binding.root);
		this.binding = binding;
	}
}
