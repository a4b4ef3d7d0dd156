/*
 * Wraps an ItemDetailPhoneBinding as a RecyclerView row so the adapter fills it through binding.
 */
package app.calllog;

import app.databinding.ItemDetailPhoneBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes binding.root as the item view without a cast.
 */
public final class ContactPhoneViewHolder extends RecyclerView.ViewHolder {
    public final ItemDetailPhoneBinding binding;

    public ContactPhoneViewHolder(ItemDetailPhoneBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
