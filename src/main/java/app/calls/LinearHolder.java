package app.calls;

import android.widget.LinearLayout;

import databinding.CallItemViews;
import w0.W_2;

public final class LinearHolder extends W_2 {
    public final CallItemViews binding;

    public LinearHolder(CallItemViews itemViewBinding) {
        // The binding root must be a LinearLayout, or this cast throws.
        super((LinearLayout) itemViewBinding.root);
        this.binding = itemViewBinding;
    }
}
