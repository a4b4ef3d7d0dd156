/*
 * Scrolls the add/edit screen's NestedScrollView down to the end of its first child when run as a
 * Runnable. It keeps the activity and an action code, reads the live scroll position only when
 * run, and requests a smooth scroll by the distance still left to that bottom edge.
 */
package app.calls;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;

public final class AddEditScrollRunnable implements Runnable {
    public final AddEditContactActivity activity;
    public final int action;

    public AddEditScrollRunnable(AddEditContactActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Every action scrolls to the bottom of the content
    @Override
    public final void run() {
        int id = action;
        switch (id) {
            case 0:
                // The cast and getChildAt(0) assume the binding's scrollView is a NestedScrollView
                // with at least one child; with no child, getBottom throws a NullPointerException.
                NestedScrollView scrollView = (NestedScrollView) this.activity.binding.scrollView;
                View content = scrollView.getChildAt(0);
                // smoothScrollBy takes deltas, not targets: x moves by minus the current offset,
                // back to 0, and y by the distance to the child's bottom, so scrollY 200 and
                // bottom 1500 ask for 1300.
                scrollView.smoothScrollBy(0 - scrollView.getScrollX(), content.getBottom() - scrollView.getScrollY());
                break;
            case 1:
                NestedScrollView childScrollView1 = (NestedScrollView) this.activity.binding.scrollView;
                View child1 = childScrollView1.getChildAt(0);
                int scrollX1 = childScrollView1.getScrollX();
                int bottom1 = child1.getBottom();
                int scrollY1 = childScrollView1.getScrollY();
                childScrollView1.smoothScrollBy(0 - scrollX1, bottom1 - scrollY1);
                break;
            default:
                NestedScrollView childScrollView2 = (NestedScrollView) this.activity.binding.scrollView;
                View childAt = childScrollView2.getChildAt(0);
                int scrollX = childScrollView2.getScrollX();
                int bottom = childAt.getBottom();
                int scrollY = childScrollView2.getScrollY();
                childScrollView2.smoothScrollBy(0 - scrollX, bottom - scrollY);

                break;
        }
    }
}
