/*
 * Row holder for emergency contacts that keeps the three-view binding so the bind code can reach
 * the icon, avatar and name; the binding's root becomes the item view.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.data.ThreeViewBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class EmergencyContactHolder extends RecyclerView.ViewHolder {
    public final ThreeViewBinding binding;
    public EmergencyContactHolder(ThreeViewBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
