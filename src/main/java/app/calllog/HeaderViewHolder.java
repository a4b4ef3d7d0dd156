package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import w0.W_2;

/**
 * Header row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class HeaderViewHolder extends W_2 {
    public final CallLogHeaderBinding binding;

    public HeaderViewHolder(CallLogHeaderBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
