/*
 * Wraps a ContactRowBinding as a RecyclerView row. binding is final, so a recycled holder keeps
 * the same views and only their contents change.
 */
package app.calllog;

import app.databinding.ContactRowBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Same shape as RecentAddedViewHolder: keeps the ContactRowBinding whose root becomes the item view.
 */
public final class RecentViewedViewHolder extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;
    public RecentViewedViewHolder(ContactRowBinding contactRowBinding) {
        super(contactRowBinding.root);
        this.binding = contactRowBinding;
    }
}
