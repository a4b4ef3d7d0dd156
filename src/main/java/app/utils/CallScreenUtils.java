/*
 * Two static helpers: joining three strings, and colouring an icon or a text view from a colour
 * resource.
 */
package app.utils;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Small helpers of the call screens and the contact search.
 */
public final class CallScreenUtils {

    /**
     * a + b + c.
     */
    public static String concat(String a, String b, String c) {
        // A null part is written out as the text "null".
        return a + b + c;
    }

    /**
     * Tints a call-screen control with a colour resource: an icon gets the colour as its tint, a
     * text option as its text colour.
     */
    public static void applyColor(Activity activity, int colorRes, Object view) {
        // The colour is resolved before the type check, so a resource id that does not exist
        // throws even for a view of neither type.
        int color = activity.getColor(colorRes);
        // Any other object, including null, is left unchanged.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }
}
