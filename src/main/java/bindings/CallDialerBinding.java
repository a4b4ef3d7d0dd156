/*
 * Holds the views of the dialer screen: the twelve keypad keys, the call and delete buttons, the
 * number input, the contact list, and the dial pad with its toggle button. Two views are each
 * stored under two names, so both the dialer code and the scroll-hiding listener can read the same
 * view.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of activity_call_dialer. The dial pad is also read as footerView and its show button as
 * showFooterButton (HideOnScrollListener).
 */
public final class CallDialerBinding {
    public final ConstraintLayout root;
    public final ImageView callButton;
    public final ImageView deleteButton;
    /**
     * dialpadButton and showFooterButton always hold the same ImageView, so hiding or showing it
     * through either name acts on one view.
     */
    public final ImageView dialpadButton, showFooterButton;
    /**
     * One field for each keypad key, named after its digit or symbol.
     */
    public final LinearLayout eightKey, fiveKey, fourKey, hashKey, nineKey, oneKey, sevenKey, sixKey, starKey,
            threeKey, twoKey, zeroKey;
    /**
     * dialpad and footerView always hold the same layout.
     */
    public final ConstraintLayout dialpad, footerView;
    public final RecyclerView contactList;
    public final TextView addContactButton;
    public final EditText numberInput;

    /**
     * Views are stored exactly as passed and nothing is checked for null here.
     */
    public CallDialerBinding(ConstraintLayout root, ImageView callButton, ImageView deleteButton,
                             ImageView dialpadButton, LinearLayout eightKey, LinearLayout fiveKey,
                             LinearLayout fourKey, LinearLayout hashKey, LinearLayout nineKey, LinearLayout oneKey,
                             LinearLayout sevenKey, LinearLayout sixKey, LinearLayout starKey,
                             LinearLayout threeKey, LinearLayout twoKey, LinearLayout zeroKey,
                             ConstraintLayout dialpad, RecyclerView contactList, TextView addContactButton,
                             EditText numberInput, View divider) {
        this.root = root;
        this.callButton = callButton;
        this.deleteButton = deleteButton;
        // Chained assignment: showFooterButton receives dialpadButton, and dialpadButton then
        // takes that same value.
        this.dialpadButton = this.showFooterButton = dialpadButton;
        this.eightKey = eightKey;
        this.fiveKey = fiveKey;
        this.fourKey = fourKey;
        this.hashKey = hashKey;
        this.nineKey = nineKey;
        this.oneKey = oneKey;
        this.sevenKey = sevenKey;
        this.sixKey = sixKey;
        this.starKey = starKey;
        this.threeKey = threeKey;
        this.twoKey = twoKey;
        this.zeroKey = zeroKey;
        // The same chained assignment: one dial pad layout is stored under both names.
        this.dialpad = this.footerView = dialpad;
        this.contactList = contactList;
        this.addContactButton = addContactButton;
        this.numberInput = numberInput;
    }
}
