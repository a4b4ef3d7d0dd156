package app.calllog;

import android.view.View;

import app.data.BinContactDao;
import w0.W_2;

public final class LanguageViewHolder extends W_2 {
    public BinContactDao binding;

    /**
     * The binding is not set here. The adapter assigns it right after construction, so it stays
     * null until then.
     */
    public LanguageViewHolder(View view) {
        super(view);
    }
}
