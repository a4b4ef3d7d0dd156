/*
 * Unlike the other bindings, its fields are plain and mutable. They stay null until ThemeActivity
 * assigns them, so any read before that gets null.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding of activity_theme; ThemeActivity fills the fields after its lookups.
 */
public final class ThemeActivityBinding {
    public AdContainerBinding adContainer;
    public TextView adButton;
    public LinearLayout darkOption;
    public LinearLayout lightOption;
    public LinearLayout systemOption;
    public HeaderBinding contactCard;
    public ImageView darkCheck;
    public ImageView lightCheck;
    public ImageView systemCheck;
}
