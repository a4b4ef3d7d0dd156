/*
 * Stores each newly loaded native ad as the manager's current ad, and destroys whatever ad the
 * manager still held first, so the manager keeps at most one loaded ad.
 */
package ads;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;

    public NativeAdLoadedListener(NativeAdManager nativeAdManager) {
        this.manager = nativeAdManager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdManager nativeAdManager = this.manager;
        NativeAd previousAd = nativeAdManager.nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        nativeAdManager.nativeAd = nativeAd;
    }
}
