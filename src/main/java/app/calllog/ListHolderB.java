package app.calllog;

import app.databinding.ContactRowBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Same shape as ListHolderA: keeps the ContactRowBinding whose root becomes the item view.
 */
public final class ListHolderB extends RecyclerView.ViewHolder {
    public final ContactRowBinding binding;
    public ListHolderB(ContactRowBinding contactRowBinding) {
        super(contactRowBinding.root);
        this.binding = contactRowBinding;
    }
}
