/*
 * Holds the views of the shared header so screens can reach them without their own look-ups. bind
 * checks the seven required children one id at a time and builds the binding only when all of them
 * are found. The first missing child ends the search and fails with the resource name of its id.
 * The constructor only stores the views, and it gives the single title view three field names.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.AppUtils;

/**
 * Binding of the screen header include (layout include_header): back arrow and title, plus the
 * call-history actions (favourite, edit, menu) and the add-contact card, which stay hidden until a
 * screen shows them. The title is read as titleText, titleTxt and title.
 */
public final class HeaderBinding {
    public final ConstraintLayout root;
    public final ImageView backButton;
    public final TextView titleText, titleTxt, title;
    public final LinearLayout contactActions;
    public final LinearLayout addContactCard;
    public final ImageView favoriteButton;
    public final ImageView themeButton;
    public final ImageView menuButton;

    public HeaderBinding(ConstraintLayout root, ImageView backButton, TextView titleText,
                              LinearLayout contactActions, LinearLayout addContactCard,
                              ImageView favoriteButton, ImageView themeButton, ImageView menuButton) {
        this.root = root;
        this.backButton = backButton;
        // One TextView sits behind all three title names, so text set through titleTxt is the same
        // text that titleText and title show.
        this.titleText = this.titleTxt = this.title = titleText;
        this.contactActions = contactActions;
        this.addContactCard = addContactCard;
        this.favoriteButton = favoriteButton;
        this.themeButton = themeButton;
        this.menuButton = menuButton;
    }

    /**
     * Looks up the children in a fixed order. rootView must be the header's ConstraintLayout,
     * because it is cast to one once every child has been found.
     */
    public static HeaderBinding bind(View rootView) {
        // id always holds the id being looked up at that moment, so the exception below names
        // exactly the view that was not found.
        int id = R.id.header_back_button;
        // Each failed look-up breaks out of this labelled block, which skips the return and falls
        // through to the throw.
        lookup:
        {
            ImageView backButton = AppUtils.findChildViewById(rootView, id);
            if (backButton == null) break lookup;
            id = R.id.header_title;
            TextView titleText = AppUtils.findChildViewById(rootView, id);
            if (titleText == null) break lookup;
            id = R.id.contact_actions;
            LinearLayout contactActions = AppUtils.findChildViewById(rootView, id);
            if (contactActions == null) break lookup;
            id = R.id.dial_card;
            LinearLayout addContactCard = AppUtils.findChildViewById(rootView, id);
            if (addContactCard == null) break lookup;
            id = R.id.icon_favorite;
            ImageView favoriteButton = AppUtils.findChildViewById(rootView, id);
            if (favoriteButton == null) break lookup;
            id = R.id.iv_theme;
            ImageView themeButton = AppUtils.findChildViewById(rootView, id);
            if (themeButton == null) break lookup;
            id = R.id.three_dot_menu_icon_callactivity;
            ImageView menuButton = AppUtils.findChildViewById(rootView, id);
            if (menuButton == null) break lookup;
            return new HeaderBinding((ConstraintLayout) rootView, backButton, titleText, contactActions,
                    addContactCard, favoriteButton, themeButton, menuButton);
        }
        // Reached only through a break. For example, a header without dial_card stops at that
        // step, and the message names that id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
