/*
 * Keeps one call row's CallItemViews binding; its root layout becomes the item view, so binding
 * needs no further view lookups.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.CallItemViews;

import androidx.recyclerview.widget.RecyclerView;

public final class CallLogViewHolder extends RecyclerView.ViewHolder {
    public final CallItemViews binding;

    public CallLogViewHolder(CallItemViews binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
