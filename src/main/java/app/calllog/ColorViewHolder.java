package app.calllog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.views.AppSettings;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Contact row holder; binding.root must be a ConstraintLayout or the cast throws.
 */
public final class ColorViewHolder extends RecyclerView.ViewHolder {
    public final AppSettings binding;

    public ColorViewHolder(AppSettings binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }

}
