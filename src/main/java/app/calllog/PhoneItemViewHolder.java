package app.calllog;

import app.binding.ContactRowBinding;

import w0.W_2;

/**
 * Passes binding.root as the item view without a cast.
 */
public final class PhoneItemViewHolder extends W_2 {
    public final ContactRowBinding binding;

    public PhoneItemViewHolder(ContactRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
