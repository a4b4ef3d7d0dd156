/*
 * Reacts to an ad load failure by dropping the reference to the failed ad that its owner holds.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Load-failure listener shared by two owners. The kind decides which owner's ad field is cleared
 * so a later load can start again.
 */
public final class PreloadFailListener extends AdListener {
    /**
     * A BannerManager when kind is 0 and a NativeAdManager for any other value. It is cast only
     * inside the failure handler.
     */
    public final Object target;
    // 0: banner load listener, otherwise: native ad listener
    public final int kind;

    public PreloadFailListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only kind 0 calls the superclass. Any other kind needs a NativeAdManager target, or the
        // cast throws.
        switch (kind) {
            case 0:
                super.onAdFailedToLoad(loadAdError);
                ((BannerManager) target).bannerView = null;
                // The break keeps kind 0 from also running the native branch and casting a
                // BannerManager to NativeAdManager.
                break;
            default:
                ((NativeAdManager) target).nativeAd = null;
                break;
        }
    }
}
