/*
 * Finishes an on-demand app-open load, reaching the manager and activity through the task that
 * started it. On success the ad is stored, shown in the task's activity and given a kind 6
 * FullScreenCloseCallback, which ends the turn on dismissal or on a failed show. On failure the
 * turn ends here, with the same reset the close path uses but without any ad.
 */
package ads;

import callbacks.ActionCallback;
import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Callback for on-demand app-open loads. A successful load is shown at once; a failure lets the
 * pending action go ahead without an ad.
 */
public final class BackAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final BackAppOpenLoadTask task;

    public BackAppOpenLoadCallback(BackAppOpenLoadTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        BackAppOpenLoadTask loadTask = this.task;
        BackAdManager backAdManager = loadTask.manager;
        backAdManager.appOpenAd = null;
        // On failure the counter restarts and the pending close callback runs once, then is
        // cleared.
        backAdManager.clickCount = 0;
        ActionCallback actionCallback = backAdManager.closeCallback;
        if (actionCallback != null) {
            actionCallback.onComplete();
            loadTask.manager.closeCallback = null;
        }
        BackAdManager adManager = loadTask.manager;
        // In sequence mode the next turn falls back to the interstitial.
        if (adManager.useSequence) {
            adManager.adType = "i";
        }
        // Closes the dialog that showAd opened before posting the load.
        adManager.dismissLoadingDialog();
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        super.onAdLoaded(appOpenAd);
        // Cleared before the show; dismissLoadingDialog in the kind 6 close path sets it back to
        // true if the dialog was still showing.
        AppOpenAdManager.enabled = false;
        BackAppOpenLoadTask loadTask = this.task;
        BackAdManager backAdManager = loadTask.manager;
        backAdManager.appOpenAd = appOpenAd;
        appOpenAd.show(loadTask.activity);
        // The held action runs only through this content callback on the success path, so it must
        // be attached for the turn to end.
        backAdManager.appOpenAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 6));
    }
}
