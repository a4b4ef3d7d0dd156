/*
 * Shows the ad that preloadAd cached once the delay from showAd or showInterstitial has passed.
 * The mode picks interstitial or app open, and the attached FullScreenCloseCallback (kind 4 or 7)
 * clears the slot, runs the pending action and preloads a replacement.
 */
package ads;

import android.app.Activity;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;

/**
 * Runnable posted with the configured delay so the loading dialog is visible before a preloaded
 * full-screen ad is shown.
 */
public final class BackDelayedShowTask implements Runnable {
    public final int mode;
    public final Activity activity;
    public final BackAdManager manager;

    public BackDelayedShowTask(BackAdManager manager, Activity activity, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 shows the loaded interstitial, any other mode the loaded app-open ad
        switch (this.mode) {
            case 0: {
                manager.interstitialAd.show(this.activity);
                // Kind 4 ties the close handling to this task, so the next preload uses this
                // task's activity.
                manager.interstitialAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 4));
                return;
            }
            default: {
                // The app-open flag is cleared before showing, as in BackAppOpenLoadCallback;
                // dismissLoadingDialog sets it back to true.
                AppOpenAdManager.enabled = false;
                manager.appOpenAd.show(this.activity);
                // Kind 7 falls into the close callback's default branch, which treats the target
                // as a BackDelayedShowTask showing an app-open ad.
                manager.appOpenAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 7));
                return;
            }
        }
    }
}
