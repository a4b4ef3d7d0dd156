/*
 * Keeps a header row's CallLogHeaderBinding; its root layout becomes the item view, so
 * onBindViewHolder can set the header text directly.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final CallLogHeaderBinding binding;

    public HeaderViewHolder(CallLogHeaderBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
