/*
 * Wraps a ContactRowBinding as a RecyclerView row so the adapter fills it through binding.
 */
package app.calllog;

import app.databinding.ContactRowBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a ContactRowBinding so binding code reaches its views without repeated lookups.
 */
public final class RecentAddedViewHolder extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;
    public RecentAddedViewHolder(ContactRowBinding contactRowBinding) {
        // The root is passed on without a cast, unlike the holders that cast to ConstraintLayout.
        super(contactRowBinding.root);
        this.binding = contactRowBinding;
    }
}
