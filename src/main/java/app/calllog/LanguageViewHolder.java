/*
 * Holds a language row's views; binding starts null and the adapter assigns it after construction.
 */
package app.calllog;

import android.view.View;

import app.data.ThreeViewBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public ThreeViewBinding binding;

    public LanguageViewHolder(View view) {
        super(view);
    }
}
