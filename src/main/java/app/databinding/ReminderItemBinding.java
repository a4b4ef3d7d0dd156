/*
 * Holds a row's root and four child views in constructor order. For two kinds it also copies them
 * into role-named fields. Kinds 4, 5 and 7 fill no role fields, so their readers must use
 * firstView..fourthView.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Row binding merged by shape (root + four views + kind). The views are kept in order as
 * firstView..fourthView and, per kind, under the names its readers use:
 * 3 bin row (avatar, name, phone, days left), 4 call-history row (type icon, type, date, duration),
 * 5 editable phone row (number, remove, type spinner, divider), 6 reminder row (delete icon, colour
 * card, message, time), 7 favourite-pick row (star, avatar, name, phone).
 */
public final class ReminderItemBinding {
    public final Object root;
    public final Object firstView, secondView, thirdView, fourthView;
    // kind 3
    public Object imageView, nameText, phoneText, daysLeftText;
    // kind 6
    public Object iconView, cardView, messageView, timeView;

    /**
     * kind is used only here to choose the role fields and is not stored.
     */
    public ReminderItemBinding(ConstraintLayout root, View view1, View view2, View view3, View view4, int kind) {
        this.root = root;
        this.firstView = view1;
        this.secondView = view2;
        this.thirdView = view3;
        this.fourthView = view4;
        // For example, kind 6 sets iconView to view1 and timeView to view4 and leaves
        // imageView..daysLeftText null. Any kind other than 3 or 6 leaves all eight role fields
        // null.
        if (kind == 3) {
            this.imageView = view1;
            this.nameText = view2;
            this.phoneText = view3;
            this.daysLeftText = view4;
        } else if (kind == 6) {
            this.iconView = view1;
            this.cardView = view2;
            this.messageView = view3;
            this.timeView = view4;
        }
    }
}
