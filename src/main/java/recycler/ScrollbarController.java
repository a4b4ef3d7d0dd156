/*
 * Keeps the show/hide animation and thumb geometry of a list's overlay scrollbar. Callers write
 * the size and thumb fields directly, then call setState, which may start a fade-in and always
 * asks the host to redraw.
 */
package recycler;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fading scrollbar of a list: thumb and track drawables drawn over hostView. HideOnScrollListener
 * type 1 sizes the thumbs on every scroll and calls setState; TaskRunnable type 15 starts the
 * fade-out and AnimationUpdateListener type 2 applies each frame's alpha. animationState 1 is
 * fading in, 2 shown, 3 fading out; state 0 is hidden, 1 visible, 2 dragging.
 */
public final class ScrollbarController {
    public RecyclerView hostView;
    public Drawable thumbDrawable;
    public Drawable trackDrawable;
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public int scrollbarMinimumRange;
    public int animationState;
    public int state;
    public int recyclerViewWidth;
    public int recyclerViewHeight;
    public boolean needVerticalScrollbar;
    public boolean needHorizontalScrollbar;
    public int verticalThumbHeight;
    public int verticalThumbCenterY;
    public int horizontalThumbWidth;
    public int horizontalThumbCenterX;

    // Any state but hidden fades the bar in first, unless it is already fading in or shown.
    public void setState(int state) {
        // Hidden never starts a fade, and fading in or already shown keeps the running animation,
        // so repeated calls while scrolling don't restart it.
        if (state != 0 && this.animationState != 1 && this.animationState != 2) {
            // Stops any fade-out in progress before the animator is reused.
            this.showHideAnimator.cancel();
            this.animationState = 1;
            // The fade starts from the current animated value, not 0: a bar at 0.4 while fading
            // out rises from 0.4 to 1 over 500 ms without a jump.
            this.showHideAnimator.setFloatValues((Float) this.showHideAnimator.getAnimatedValue(), 1.0f);
            this.showHideAnimator.setDuration(500);
            this.showHideAnimator.start();
        }
        // The state is stored even when no fade starts; invalidate makes the host draw with it.
        this.state = state;
        this.hostView.invalidate();
    }
}
