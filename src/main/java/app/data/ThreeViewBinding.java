/*
 * Holds a root layout and three child views, with each child stored under two parallel field names
 * that always point to the same object, so callers using either naming read the same view. The
 * second constructor also takes a row container but does not keep it; only the icon, check and
 * label are passed on.
 */
package app.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding merged by shape (root + three views): emergency-pick row (0x7f0d0062: toggle icon,
 * avatar, name), custom phone-type dialog (0x7f0d004f: cancel, save, input) and, with the row
 * container in front, the language row (0x7f0d0071: flag, check mark, language name). The three
 * views are read as firstView..thirdView or first..third.
 */
public final class ThreeViewBinding {
    public final Object root;
    public final Object firstView, secondView, thirdView;
    public final Object first, second, third;

    public ThreeViewBinding(ConstraintLayout root, View view1, View view2, View view3) {
        this.root = root;
        this.firstView = this.first = view1;
        this.secondView = this.second = view2;
        this.thirdView = this.third = view3;
    }

    public ThreeViewBinding(ConstraintLayout root, ConstraintLayout container, ImageView icon, ImageView check,
                         TextView label) {
        // Because the container is dropped here, the row is reachable only through root.
        this(root, icon, check, label);
    }
}
