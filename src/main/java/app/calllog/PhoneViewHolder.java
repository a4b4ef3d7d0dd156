/*
 * Holds a phone row's binding and a one-element flag array that starts false, so code holding this
 * holder can change the flag in place.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.ReminderItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class PhoneViewHolder extends RecyclerView.ViewHolder {
    public final ReminderItemBinding binding;
    public final boolean[] handled;
    public PhoneViewHolder(ReminderItemBinding binding) {
        super((ConstraintLayout) binding.root);
        this.handled = new boolean[]{false};
        this.binding = binding;
    }
}
