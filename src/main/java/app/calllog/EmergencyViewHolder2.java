package app.calllog;

import app.binding.EmergencyBinding;

import w0.W_2;

/**
 * Passes binding.root as the item view without a cast.
 */
public final class EmergencyViewHolder2 extends W_2 {
    public final EmergencyBinding binding;

    public EmergencyViewHolder2(EmergencyBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
