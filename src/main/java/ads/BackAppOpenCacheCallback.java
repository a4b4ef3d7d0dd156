/*
 * Stores the outcome of preloadAd's app-open load in the shared manager.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Preload callback. It only caches or clears the app-open ad; showing happens later through
 * BackDelayedShowTask.
 */
public final class BackAppOpenCacheCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final BackAdManager manager;

    public BackAppOpenCacheCallback(BackAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Clearing on failure leaves the slot empty, so preloadAd's null check lets the next
        // preload try again.
        this.manager.appOpenAd = null;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        // A non-null slot lets showAd's sequence branch show this ad once the limit is reached.
        this.manager.appOpenAd = appOpenAd;
    }
}
