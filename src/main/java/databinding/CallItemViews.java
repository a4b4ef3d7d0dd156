/*
 * Keeps the views of one in-call list row. The constructor takes them with their exact widget
 * types, but the fields are declared as Object. Each reader must cast a field back to the type it
 * was given, for example timer to Chronometer or avatar to CircleImageView, before calling that
 * widget's methods; a wrong cast fails at run time, not at compile time.
 */
package databinding;

import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of the in-call list row (0x7f0d0066, LinearLayout root): call timer, end, merge and swap
 * buttons, avatar, name and status.
 */
public final class CallItemViews {
    public final Object root;
    public final Object timer;
    public final Object endCallButton;
    public final Object mergeButton;
    public final Object avatar;
    public final Object swapButton;
    public final Object nameText;
    public final Object statusText;

    public CallItemViews(LinearLayout root, Chronometer timer, ImageView endCallButton, ImageView mergeButton,
                         CircleImageView avatar, ImageView swapButton, TextView nameText, TextView statusText) {
        this.root = root;
        this.timer = timer;
        this.endCallButton = endCallButton;
        this.mergeButton = mergeButton;
        this.avatar = avatar;
        this.swapButton = swapButton;
        this.nameText = nameText;
        this.statusText = statusText;
    }
}
