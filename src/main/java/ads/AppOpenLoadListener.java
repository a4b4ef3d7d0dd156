package ads;

import callbacks.ActionCallback;
import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Callback for on-demand app-open loads. A successful load is shown at once; a failure lets the
 * pending action go ahead without an ad.
 */
public final class AppOpenLoadListener extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenLoader loader;

    public AppOpenLoadListener(AppOpenLoader appOpenLoader) {
        this.loader = appOpenLoader;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppOpenLoader appOpenLoader = this.loader;
        AdManager2 adManager2 = appOpenLoader.manager;
        adManager2.appOpenAd = null;
        // On failure the counter restarts and the pending close callback runs once, then is
        // cleared.
        adManager2.clickCount = 0;
        ActionCallback actionCallback = adManager2.closeCallback;
        if (actionCallback != null) {
            actionCallback.onComplete();
            appOpenLoader.manager.closeCallback = null;
        }
        AdManager2 adManager = appOpenLoader.manager;
        // In sequence mode the next turn falls back to the interstitial.
        if (adManager.useSequence) {
            adManager.adType = "i";
        }
        adManager.dismissLoadingDialog();
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        AppOpenAdManager.enabled = false;
        AppOpenLoader appOpenLoader = this.loader;
        AdManager2 adManager2 = appOpenLoader.manager;
        adManager2.appOpenAd = appOpenAd;
        appOpenAd.show(appOpenLoader.activity);
        adManager2.appOpenAd.setFullScreenContentCallback(new TaggedFullScreenCallback(this, 6));
    }
}
