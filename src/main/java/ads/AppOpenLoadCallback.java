/*
 * Handles the on-demand app open load started by AppOpenLoadTask. On failure it resets the
 * manager's counter, completes and clears the pending callback, switches to interstitials when
 * rotation is on, and closes the loading dialog. On success it stores the ad, sets the
 * AppOpenAdManager flag to false and shows the ad in the task's activity right away.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import callbacks.ActionCallback;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenLoadTask task;

    public AppOpenLoadCallback(AppOpenLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AppOpenLoadTask appOpenLoadTask = task;
        AdManager adManager = appOpenLoadTask.manager;
        adManager.appOpenAd = null;
        adManager.counter = 0;
        ActionCallback actionCallback = adManager.callback;
        if (actionCallback != null) {
            actionCallback.onComplete();
            appOpenLoadTask.manager.callback = null;
        }
        if (adManager.rotationEnabled) {
            adManager.adType = "i";
        }
        adManager.dismissDialog();
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        AppOpenAdManager.enabled = false;
        AppOpenLoadTask appOpenLoadTask = task;
        AdManager adManager = appOpenLoadTask.manager;
        adManager.appOpenAd = appOpenAd;
        appOpenAd.show(appOpenLoadTask.activity);
        // The full-screen callback is registered only after show has been called, using mode 2.
        adManager.appOpenAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 2));
    }
}
