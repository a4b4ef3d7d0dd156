/*
 * Sets a window's background from a plain colour; the colour is the first argument and the window
 * the second.
 */
package util;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Window helper of the app's dialogs.
 */
public final class WindowUtils {

    /**
     * Fills the dialog window's background with color; the dialogs pass 0, a transparent window,
     * so only their own rounded layout shows.
     */
    public static void setBackground(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
