/*
 * Holds up to three untyped references under one name. The public constructor fills all three from
 * dialog views, while getInstance() wraps the preferences object of settings.AppSettings and
 * leaves closeButton and list null. Readers must cast each field back to the type they expect.
 */
package common;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Two uses under one name. As a binding (kind 3) it holds the number-chooser dialog
 * (dialog_select_number): content is the root, with closeButton and list. As getInstance() it
 * gives the app's preferences, with content being the SharedPreferences of settings.AppSettings.
 */
public final class AppSettings {
    public final Object content;
    public final Object closeButton;
    public final Object list;

    public AppSettings(ConstraintLayout root, ImageView closeButton, RecyclerView list, int kind) {
        this.content = root;
        this.closeButton = closeButton;
        this.list = list;
    }

    private AppSettings(Object preferences) {
        this.content = preferences;
        this.closeButton = null;
        this.list = null;
    }

    /**
     * Builds a new wrapper on every call, so two results are never the same object, though both
     * hold the content of the settings singleton.
     */
    public static AppSettings getInstance() {
        return new AppSettings(settings.AppSettings.getInstance().preferences);
    }
}
