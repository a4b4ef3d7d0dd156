/*
 * Wraps a CallItemViews binding as a RecyclerView row so the adapter can fill the call row through
 * binding.
 */
package app.calls;

import android.widget.LinearLayout;

import databinding.CallItemViews;
import androidx.recyclerview.widget.RecyclerView;

public final class CallViewHolder extends RecyclerView.ViewHolder {
    public final CallItemViews binding;

    public CallViewHolder(CallItemViews itemViewBinding) {
        // The binding root must be a LinearLayout, or this cast throws.
        super((LinearLayout) itemViewBinding.root);
        this.binding = itemViewBinding;
    }
}
