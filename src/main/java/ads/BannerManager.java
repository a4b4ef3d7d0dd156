/*
 * Keeps one shared banner AdView and places it in a caller's container. With preloadEnabled,
 * loadBanner fetches a banner ahead of time, and the next showBanner call moves it into the
 * container and starts loading the next one. Without it, showBanner shows a shimmer placeholder
 * and loads a new banner, which ShimmerBannerListener attaches when it loads.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import helpers.ContactHelper;

public final class BannerManager {
    public boolean enabled;
    public boolean preloadEnabled;
    public AdView bannerView;
    public String adUnitId;
    public static BannerManager instance;

    /**
     * Creates the instance lazily with an empty unit id; enabled and preloadEnabled stay false
     * until a caller sets them.
     */
    public static BannerManager getInstance() {
        if (instance == null) {
            BannerManager bannerManager = new BannerManager();
            bannerManager.adUnitId = "";
            instance = bannerManager;
        }
        return instance;
    }

    public final void loadBanner(Context context) {
        // Loads only when nothing is cached, so repeated calls leave a pending or loaded banner in
        // place; PreloadFailListener receives this banner's events.
        if (enabled && preloadEnabled && bannerView == null) {
            String unitId = adUnitId;
            if (unitId == null || unitId.isEmpty()) return;
            AdView adView = new AdView(context);
            bannerView = adView;
            adView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
            bannerView.setAdListener(new PreloadFailListener(this, 0));
        }
    }

    /**
     * When preloading, attaches the cached banner if there is one and starts the next preload.
     * Otherwise it shows the shimmer and loads a banner directly into container.
     */
    public final void showBanner(Context context, ViewGroup container, ShimmerFrameLayout shimmerFrameLayout, View divider) {
        if (enabled) {
            if (!ContactHelper.canShowAds(context)) return;
            if (preloadEnabled) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                View cachedBanner = bannerView;
                if (cachedBanner != null) {
                    // A view can have only one parent, so the banner is detached from any earlier
                    // container before addView, which would otherwise throw.
                    if (cachedBanner.getParent() != null) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                    container.addView(bannerView);
                    // Clearing the field hands the view over to the container and lets loadBanner
                    // below create a new one.
                    bannerView = null;
                    loadBanner(context);
                } else {
                    loadBanner(context);
                }
                return;
            }
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            // With a banner already pending or no unit id, no new load starts; a pending banner is
            // detached from any parent and attached here at once.
            if (bannerView != null || ((adUnitId == null || adUnitId.isEmpty()))) {
                View pendingBanner = bannerView;
                if (pendingBanner == null) return;
                if (pendingBanner.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
                View bannerToAttach = bannerView;
                if (bannerToAttach == null) return;
                container.addView(bannerToAttach);
                bannerView = null;
                return;
            }
            // The shimmer stays visible until ShimmerBannerListener hides it on load or on
            // failure.
            AdView adView = new AdView(context);
            bannerView = adView;
            adView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(adUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
            bannerView.setAdListener(new ShimmerBannerListener(this, shimmerFrameLayout, divider, container));
        }
    }
}
