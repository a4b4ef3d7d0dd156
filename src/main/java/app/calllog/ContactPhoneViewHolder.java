package app.calllog;

import app.databinding.EmergencyBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes binding.root as the item view without a cast.
 */
public final class ContactPhoneViewHolder extends RecyclerView.ViewHolder {
    public final EmergencyBinding binding;

    public ContactPhoneViewHolder(EmergencyBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
