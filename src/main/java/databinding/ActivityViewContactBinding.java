/*
 * Keeps the views of the view-contact screen in final fields. The constructor only stores what it
 * receives, in parameter order, and checks nothing. Several parameters share a type
 * (LinearLayouts, ImageViews, TextViews), so swapping two of them still compiles and silently
 * wires the wrong view. adContainer and contactCard are include bindings, not plain views, and
 * their children are reached through them.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of activity_view_contact; ViewContactActivity looks the views up and passes them in.
 */
public final class ActivityViewContactBinding {
    public final ConstraintLayout root;
    public final AdContainerBinding adContainer;
    public final LinearLayout blockLayout;
    public final ImageView callButton;
    public final LinearLayout optionsLayout;
    public final LinearLayout adLayout;
    public final LinearLayout favoriteLayout;
    public final ImageView primaryActionButton;
    public final ImageView smsButton;
    public final LinearLayout ringtoneLayout;
    public final LinearLayout shareLayout;
    public final ImageView whatsappButton;
    public final HeaderBinding contactCard;
    public final CircleImageView avatar;
    public final RecyclerView phoneList;
    public final TextView blockText;
    public final TextView favoriteText;
    public final TextView nameText;

    /**
     * The argument order must follow the field order exactly. For example, blockLayout,
     * optionsLayout and adLayout are all LinearLayouts, so passing them out of order mixes up the
     * block, options and ad rows without any error at compile time or run time.
     */
    public ActivityViewContactBinding(ConstraintLayout root, AdContainerBinding adContainer, LinearLayout blockLayout,
                                      ImageView callButton, LinearLayout optionsLayout, LinearLayout adLayout,
                                      LinearLayout favoriteLayout, ImageView primaryActionButton, ImageView smsButton,
                                      LinearLayout ringtoneLayout, LinearLayout shareLayout, ImageView whatsappButton,
                                      HeaderBinding contactCard, CircleImageView avatar, RecyclerView phoneList,
                                      TextView blockText, TextView favoriteText, TextView nameText) {
        this.root = root;
        this.adContainer = adContainer;
        this.blockLayout = blockLayout;
        this.callButton = callButton;
        this.optionsLayout = optionsLayout;
        this.adLayout = adLayout;
        this.favoriteLayout = favoriteLayout;
        this.primaryActionButton = primaryActionButton;
        this.smsButton = smsButton;
        this.ringtoneLayout = ringtoneLayout;
        this.shareLayout = shareLayout;
        this.whatsappButton = whatsappButton;
        this.contactCard = contactCard;
        this.avatar = avatar;
        this.phoneList = phoneList;
        this.blockText = blockText;
        this.favoriteText = favoriteText;
        this.nameText = nameText;
    }
}
