package app.calllog;

import app.databinding.ContactRowBinding;
import w0.W_2;

public final class EmergencyViewHolder extends W_2 {
    public final ContactRowBinding binding;

    /**
     * Keeps the row binding, and the binding's root becomes the item view.
     */
    public EmergencyViewHolder(ContactRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
