package app.calllog;

import app.databinding.ContactRowBinding;

import w0.W_2;

/**
 * Keeps a ContactRowBinding so binding code reaches its views without repeated lookups.
 */
public final class ListHolderA extends W_2 {
    public final ContactRowBinding binding;
    public ListHolderA(ContactRowBinding contactRowBinding) {
        super(contactRowBinding.root);
        this.binding = contactRowBinding;
    }
}
