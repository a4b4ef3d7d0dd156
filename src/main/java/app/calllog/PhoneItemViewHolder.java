package app.calllog;

import app.databinding.ContactRowBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes binding.root as the item view without a cast.
 */
public final class PhoneItemViewHolder extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;

    public PhoneItemViewHolder(ContactRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
