package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.AppSettings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact group (letter section) row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ContactGroupViewHolder extends RecyclerView.ViewHolder {
    public final AppSettings binding;

    public ContactGroupViewHolder(AppSettings binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
