/*
 * Holder for emergency-contact rows; it keeps the ContactRowBinding whose root is passed up as the
 * item view.
 */
package app.calllog;

import app.databinding.ContactRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class EmergencyViewHolder extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;

    public EmergencyViewHolder(ContactRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
