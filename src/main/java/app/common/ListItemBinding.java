/*
 * Adds no state of its own. The constructor forwards all four arguments unchanged to
 * TwoViewRowBinding.
 */
package app.common;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import settings.AppSettings;

/**
 * The two-view row binding (app.views.TwoViewRowBinding) under the name the adapters construct it by.
 * getPreferences() is the preferences singleton as ItemClickListener reaches it.
 */
public final class ListItemBinding extends app.views.TwoViewRowBinding {

    public ListItemBinding(ConstraintLayout root, View primaryView, View secondaryView, int kind) {
        super(root, primaryView, secondaryView, kind);
    }

    /**
     * Each call asks AppSettings.getInstance() again, and nothing is cached here.
     */
    public static AppSettings getPreferences() {
        return AppSettings.getInstance();
    }
}
