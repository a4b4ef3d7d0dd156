/*
 * Wraps a ContactDao_Impl binding as a RecyclerView row so the adapter reaches the row's views
 * through binding.
 */
package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.ContactDao_Impl;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact group (letter section) row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ContactGroupViewHolder extends RecyclerView.ViewHolder {
    public final ContactDao_Impl binding;

    public ContactGroupViewHolder(ContactDao_Impl binding) {
        // A root that is not a ConstraintLayout throws ClassCastException here.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
