/*
 * Wraps a ContactItemBinding, registering its root as the row view and keeping the binding for
 * later binds.
 */
package app.calllog;

import app.databinding.ContactItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class ContactRowViewHolder extends RecyclerView.ViewHolder {
    public final ContactItemBinding binding;

    public ContactRowViewHolder(ContactItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
