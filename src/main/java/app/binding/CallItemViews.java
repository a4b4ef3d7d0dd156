/*
 * Holds direct references to the views of one Recents row, so an adapter can fill them without
 * looking them up again. It only stores what the caller passes and inflates or finds nothing
 * itself.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of call_item, the Recents row: info and call-type icons, avatar, call type, repeat
 * count, name and time.
 */
public final class CallItemViews {
    public final ConstraintLayout root;
    public final ImageView ivInfo;
    public final ImageView ivCallType;
    public final CircleImageView ivAvatar;
    public final TextView tvCallType;
    public final TextView tvCount;
    public final TextView tvName;
    public final TextView tvTime;

    /**
     * Every argument is stored as given, with no null checks, so the caller must supply each view.
     */
    public CallItemViews(ConstraintLayout root, ImageView ivInfo, ImageView ivCallType, CircleImageView ivAvatar,
                         TextView tvCallType, TextView tvCount, TextView tvName, TextView tvTime) {
        this.root = root;
        this.ivInfo = ivInfo;
        this.ivCallType = ivCallType;
        this.ivAvatar = ivAvatar;
        this.tvCallType = tvCallType;
        this.tvCount = tvCount;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }
}
