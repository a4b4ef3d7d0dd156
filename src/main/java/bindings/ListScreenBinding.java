/*
 * Maps five positional views onto named fields according to kind, so that two screens can share
 * one holder.
 */
package bindings;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Screen binding merged by shape (root, ad include, two views, a header or tab view, a list, kind):
 * kind 1 is activity_main (add button, tab layout, tab separator, view pager), kind 0 is
 * activity_emergency_contact (the two add buttons, header include, list). The fields are untyped
 * and read under the names each screen uses.
 */
public final class ListScreenBinding {
    public final ConstraintLayout root;
    public final Object adContainer;
    // kind 1: activity_main
    public Object addButton, tabLayout, viewPager;
    // kind 0: activity_emergency_contact
    public Object firstAddButton, layoutEmpty, secondAddButton, layoutActions, header, recyclerView, rvContacts;

    /**
     * view1 through list are positional; the names they receive depend on kind, and the fields
     * that belong to the other screen stay null.
     */
    public ListScreenBinding(ConstraintLayout root, Object adContainer, Object view1, Object view2, Object view3,
                               Object list, int kind) {
        this.root = root;
        this.adContainer = adContainer;
        // Only kind 1 takes this branch; every other value, not just 0, takes the second one.
        if (kind == 1) {
            this.addButton = view1;
            this.tabLayout = view2;
            this.viewPager = list;
        } else {
            // Each value is stored under two names, and both names refer to the same object.
            this.firstAddButton = this.layoutEmpty = view1;
            this.secondAddButton = this.layoutActions = view2;
            this.header = view3;
            this.recyclerView = this.rvContacts = list;
        }
    }
}
