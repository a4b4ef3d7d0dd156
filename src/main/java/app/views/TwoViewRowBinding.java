/*
 * Holds a row's root and two child views under neutral names, so two different row layouts can
 * share one holder class.
 */
package app.views;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Two-view row binding merged by shape (root + two views + kind): 5 number-chooser row
 * (0x7f0d0067: action icon, number), 6 colour chip (0x7f0d0068: card, check mark). The views are
 * read as primaryView/secondaryView. app.common.ListItemBinding is the same binding under its other
 * name.
 */
public class TwoViewRowBinding {
    /**
     * The fields are typed Object, so readers must cast each one to the view type its layout uses.
     */
    public final Object root;
    public final Object primaryView;
    public final Object secondaryView;

    public TwoViewRowBinding(ConstraintLayout root, View primaryView, View secondaryView, int kind) {
        this.root = root;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }
}
