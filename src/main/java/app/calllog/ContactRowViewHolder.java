package app.calllog;

import app.databinding.ContactItemBinding;
import w0.W_2;

public final class ContactRowViewHolder extends W_2 {
    public final ContactItemBinding binding;

    /**
     * Keeps the contact item binding, and the binding's root becomes the item view.
     */
    public ContactRowViewHolder(ContactItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
