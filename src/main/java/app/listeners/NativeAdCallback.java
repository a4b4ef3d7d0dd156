/*
 * Puts a newly loaded native ad into the shared manager. The old ad is destroyed before the
 * reference is replaced, so the manager holds one live ad. adReady is set only after nativeAd
 * points at the new ad.
 */
package app.listeners;

import ads.NativeAdManager;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Kind 1: keeps a newly loaded native ad in the manager, in place of the one it had, and marks it
 * ready to be shown.
 */
public final class NativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    public final NativeAdManager manager;

    public NativeAdCallback(NativeAdManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        if (manager.nativeAd != null) {
            manager.nativeAd.destroy();
        }
        manager.nativeAd = nativeAd;
        manager.adReady = true;
    }
}
