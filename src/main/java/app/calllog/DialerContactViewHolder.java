/*
 * Wraps a ContactRowBinding as a RecyclerView row so the adapter fills it through binding.
 */
package app.calllog;

import app.databinding.ContactRowBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes binding.root as the item view without a cast.
 */
public final class DialerContactViewHolder extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;

    public DialerContactViewHolder(ContactRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
