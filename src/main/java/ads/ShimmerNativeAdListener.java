/*
 * Ties one native ad request to the shimmer placeholder shown while it loads. On failure the
 * shimmer stops and disappears. On success the frame, shimmer and size go unchanged to
 * NativeAdManager.populateAd. All five fields are fixed at construction, so each request needs its
 * own listener.
 */
package ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener for the per-request load in showNativeAd. A failure clears the cached ad and hides the
 * shimmer. A success marks the ad ready and renders it into the given frame at the given size.
 */
public final class ShimmerNativeAdListener extends AdListener {
    public final Context context;
    public final FrameLayout frameLayout;
    public final NativeAdManager manager;
    /**
     * Passed unchanged to populateAd and never read here.
     */
    public final String size;
    public final ShimmerFrameLayout shimmer;

    public ShimmerNativeAdListener(NativeAdManager nativeAdManager, ShimmerFrameLayout shimmerFrameLayout, Context context, FrameLayout frameLayout, String size) {
        this.manager = nativeAdManager;
        this.shimmer = shimmerFrameLayout;
        this.context = context;
        this.frameLayout = frameLayout;
        this.size = size;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.manager.nativeAd = null;
        ShimmerFrameLayout shimmerFrameLayout = this.shimmer;
        // Stopping as well as hiding leaves no animation running on a view that is gone.
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        NativeAdManager nativeAdManager = this.manager;
        // adReady is set before populateAd runs, so it is already true while the ad is rendered.
        nativeAdManager.adReady = true;
        nativeAdManager.populateAd(this.context, this.frameLayout, this.shimmer, this.size);
    }
}
