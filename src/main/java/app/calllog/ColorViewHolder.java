/*
 * Wraps a TwoViewRowBinding as a RecyclerView row so adapters can reach the row's two views
 * through binding.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.views.TwoViewRowBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final TwoViewRowBinding binding;

    public ColorViewHolder(TwoViewRowBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }

}
