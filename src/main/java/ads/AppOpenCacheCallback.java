/*
 * Load callback for preloaded app open ads: on success it caches the ad in the manager's
 * appOpenAd, and on failure it clears that field so a later preloadAd call can request again.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenCacheCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdManager manager;

    public AppOpenCacheCallback(AdManager manager) {
        this.manager = manager;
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
