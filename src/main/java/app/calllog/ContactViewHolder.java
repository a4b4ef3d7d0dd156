package app.calllog;

import app.databinding.ContactItemBinding;
import w0.W_2;

public final class ContactViewHolder extends W_2 {
    public final ContactItemBinding binding;

    /**
     * Keeps the binding so binding code reaches the avatar and name views directly.
     */
    public ContactViewHolder(ContactItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
