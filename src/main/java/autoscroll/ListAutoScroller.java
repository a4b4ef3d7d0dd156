/*
 * Holds the state of one list auto-scroll: the list to move, the view that frames are posted on,
 * the speed ramp, and the flags the frame step reads.
 */
package autoscroll;

import android.view.View;
import android.widget.ListView;

/**
 * Auto-scrolls a list while a touch rests near its edge. TaskRunnable type 4 is its frame step: it
 * scrolls listView by the ramp in scroller and reposts itself on targetView while animating.
 */
public final class ListAutoScroller {
    public View targetView;
    public ListView listView;
    public final ScrollRamp scroller = new ScrollRamp();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    // True while the ramp points somewhere the list can still scroll.
    public boolean shouldAnimate() {
        // signum turns a negative velocity into -1 (scroll up) and a positive one into 1; zero
        // gives 0, which stops the animation without asking the list.
        int direction = (int) Math.signum(this.scroller.targetVelocity);
        return direction != 0 && this.listView.canScrollList(direction);
    }
}
