package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.views.AppSettings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ContactItemViewHolder extends RecyclerView.ViewHolder {
    public final AppSettings binding;

    public ContactItemViewHolder(AppSettings binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }

}
