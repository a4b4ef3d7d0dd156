package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Preload callback. It only caches or clears the app-open ad; showing happens later through
 * DelayedAdShower.
 */
public final class AppOpenCacheListener extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager2 manager;

    public AppOpenCacheListener(AdManager2 adManager2) {
        this.manager = adManager2;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.manager.appOpenAd = null;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        this.manager.appOpenAd = appOpenAd;
    }
}
