/*
 * Groups the views of the contact-picker screen: a search box, the header binding, the contact
 * list, an empty-state text and a LinearLayout named txtAd. The constructor only stores what the
 * caller has already found. Every look-up happens before construction, and the final fields never
 * change afterwards.
 */
package databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_select_contact.
 */
public final class SelectContactBinding {
    public final ConstraintLayout root;
    public final LinearLayout txtAd;
    public final EditText headerSearchBox;
    public final HeaderBinding headerLayout;
    public final RecyclerView selectContactList;
    public final TextView emptyTxt;

    public SelectContactBinding(ConstraintLayout root, LinearLayout txtAd, EditText headerSearchBox,
                                HeaderBinding headerLayout, RecyclerView selectContactList, TextView emptyTxt) {
        this.root = root;
        this.txtAd = txtAd;
        this.headerSearchBox = headerSearchBox;
        this.headerLayout = headerLayout;
        this.selectContactList = selectContactList;
        this.emptyTxt = emptyTxt;
    }
}
