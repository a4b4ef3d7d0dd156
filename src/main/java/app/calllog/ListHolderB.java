package app.calllog;

import app.databinding.ContactRowBinding;

import w0.W_2;

/**
 * Same shape as ListHolderA: keeps the ContactRowBinding whose root becomes the item view.
 */
public final class ListHolderB extends W_2 {
    public final ContactRowBinding binding;
    public ListHolderB(ContactRowBinding contactRowBinding) {
        super(contactRowBinding.root);
        this.binding = contactRowBinding;
    }
}
