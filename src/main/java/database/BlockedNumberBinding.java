/*
 * Holds the views of the blocked-numbers screen in final fields that the constructor sets once. No
 * view is looked up here, so whoever inflates the layout must find each view and pass it in; the
 * two include bindings carry their own child views.
 */
package database;

import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import databinding.AdContainerBinding;
import databinding.HeaderBinding;

/**
 * Binding of activity_blocked_number (0x7f0d001e): ad include, header include, the list of blocked
 * numbers and the block-unknown-callers toggle.
 */
public final class BlockedNumberBinding {
    public final ConstraintLayout root;
    public final AdContainerBinding adContainer;
    public final HeaderBinding header;
    public final RecyclerView recycler;
    public final ToggleButton toggle;

    /**
     * No argument is checked for null, so a missing view shows up only when a field is first used.
     */
    public BlockedNumberBinding(ConstraintLayout root, AdContainerBinding adContainer, HeaderBinding header,
                         RecyclerView recycler, ToggleButton toggle) {
        this.root = root;
        this.adContainer = adContainer;
        this.header = header;
        this.recycler = recycler;
        this.toggle = toggle;
    }
}
