/*
 * Scroll listener with two roles, chosen by kind. Kind 0 watches a dialer list: once the user
 * starts dragging, it shows the show-footer button and slides the footer down by its own height
 * before hiding it. Kind 1 drives a custom scrollbar. On each scroll it decides whether vertical
 * and horizontal bars are needed, sizes and places their thumbs in proportion to the scroll range,
 * and moves the controller between its states. Each callback ignores the other kind.
 */
package app.calls;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import bindings.CallDialerBinding;

import recycler.ScrollbarController;

import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;

public final class HideOnScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object host;
    public HideOnScrollListener(
            final Object host,
            int kind
    ) {
        super();
        this.kind = kind;
        this.host = host;
    }
    @Override
    public void onScrollStateChanged(
            final RecyclerView recyclerView,
            final int state
    ) {
        switch (kind) {
            case 0: {
                // Only the start of a drag triggers the slide; settling and idle leave the footer
                // where it is, and each new drag reruns the same animation.
                if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    final CallDialerActivity dialer = (CallDialerActivity) host;
                    final CallDialerBinding binding = dialer.binding;
                    final View footer = binding.footerView;
                    binding.showFooterButton.setVisibility(View.VISIBLE);
                    // After the 200 ms slide, ViewActionTask with action 0 sets the footer to
                    // GONE, so it leaves the layout only once it is off screen.
                    footer.animate()
                            .translationY(footer.getHeight())
                            .setDuration(200L)
                            .setInterpolator(
                                    AnimationUtils.loadInterpolator(
                                            dialer,
                                            android.R.interpolator.fast_out_linear_in
                                    )
                            )
                            .withEndAction(
                                    new ViewActionTask(
                                            footer,
                                            0
                                    )
                            )
                            .start();
                }
            }
        }
    }
    @Override
    public void onScrolled(
            final RecyclerView recyclerView,
            final int dx,
            final int dy
    ) {
        switch (kind) {
            case 1: {
                final int offsetX = recyclerView.computeHorizontalScrollOffset();
                final int offsetY = recyclerView.computeVerticalScrollOffset();
                final ScrollbarController scrollBar = (ScrollbarController) host;
                final int rangeY = scrollBar.hostView.computeVerticalScrollRange();
                final int trackHeight = scrollBar.recyclerViewHeight;
                final int minScrollLength = scrollBar.scrollbarMinimumRange;
                // A bar is needed only when the content is longer than the track and the track is
                // at least the minimum length. Example: range 3000 against height 1000 with
                // minimum 48 needs a bar.
                scrollBar.needVerticalScrollbar = (rangeY - trackHeight) > 0 && trackHeight >= minScrollLength;
                final int rangeX = scrollBar.hostView.computeHorizontalScrollRange();
                final int trackWidth = scrollBar.recyclerViewWidth;
                scrollBar.needHorizontalScrollbar = (rangeX - trackWidth) > 0 && trackWidth >= minScrollLength;
                final boolean canScrollY = scrollBar.needVerticalScrollbar;
                if (canScrollY || scrollBar.needHorizontalScrollbar) {
                    if (canScrollY) {
                        final float middleY = offsetY + (trackHeight / 2.0f);
                        // Maps the middle of the viewport into track coordinates. Example: offset
                        // 500, height 1000 and range 3000 give a middle of 1000 and a center of
                        // 333.
                        scrollBar.verticalThumbCenterY = (int) (middleY * trackHeight / rangeY);
                        // Thumb length is the track length squared over the range, capped at the
                        // track length. Example: 1000 * 1000 / 3000 = 333.
                        scrollBar.verticalThumbHeight = Math.min(trackHeight, (trackHeight * trackHeight) / rangeY);
                    }
                    if (scrollBar.needHorizontalScrollbar) {
                        final float middleX = offsetX + (trackWidth / 2.0f);
                        scrollBar.horizontalThumbCenterX = (int) (middleX * trackWidth / rangeX);
                        scrollBar.horizontalThumbWidth = Math.min(trackWidth, (trackWidth * trackWidth) / rangeX);
                    }
                    final int scrollState = scrollBar.state;
                    // States 0 and 1 move to 1, and any other state is left as it is, so scrolling
                    // does not interrupt a bar that is in another state.
                    if (scrollState == 0 || scrollState == 1) {
                        scrollBar.setState(1);
                    }
                } else if (scrollBar.state != 0) {
                    scrollBar.setState(0);
                }
            }
        }
    }
}
