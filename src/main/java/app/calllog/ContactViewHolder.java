/*
 * Holder for contact-list rows: the binding's root becomes the item view, and the binding stays
 * reachable for binding.
 */
package app.calllog;

import app.databinding.ContactItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public final ContactItemBinding binding;

    public ContactViewHolder(ContactItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
