/*
 * Listener for a banner loaded on demand by BannerManager.showBanner, holding the views that call
 * passed in. Both outcomes stop and hide the shimmer. On success the manager's current banner
 * moves into the container and the field is cleared; on failure the field is cleared and the
 * divider hidden.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class ShimmerBannerListener extends AdListener {
    public final BannerManager manager;
    public final ShimmerFrameLayout shimmer;
    public final View divider;
    public final ViewGroup container;

    public ShimmerBannerListener(BannerManager manager, ShimmerFrameLayout shimmer, View divider, ViewGroup container) {
        this.manager = manager;
        this.shimmer = shimmer;
        this.divider = divider;
        this.container = container;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        manager.bannerView = null;
        ShimmerFrameLayout shimmerFrameLayout = shimmer;
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        // The divider is hidden too, so a failed load leaves no empty slot on screen.
        divider.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        BannerManager bannerManager = manager;
        // Detached first, because a view that already has a parent cannot be added to another
        // container.
        if (bannerManager.bannerView != null && bannerManager.bannerView.getParent() != null) {
            ((ViewGroup) bannerManager.bannerView.getParent()).removeView(bannerManager.bannerView);
        }
        ShimmerFrameLayout shimmerFrameLayout = shimmer;
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        // The field is read again at load time, so whichever banner the manager holds then is the
        // one attached.
        AdView adView = bannerManager.bannerView;
        if (adView != null) {
            container.addView(adView);
            bannerManager.bannerView = null;
        }
    }
}
