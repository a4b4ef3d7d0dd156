package app.calls;

import android.widget.LinearLayout;

import databinding.CallItemViews;
import androidx.recyclerview.widget.RecyclerView;

public final class LinearHolder extends RecyclerView.ViewHolder {
    public final CallItemViews binding;

    public LinearHolder(CallItemViews itemViewBinding) {
        // The binding root must be a LinearLayout, or this cast throws.
        super((LinearLayout) itemViewBinding.root);
        this.binding = itemViewBinding;
    }
}
