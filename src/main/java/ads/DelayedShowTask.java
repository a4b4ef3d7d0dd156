/*
 * Runnable posted by AdManager after the loading dialog's delay; it shows an ad already cached in
 * the manager and then attaches its full-screen callback. Any kind other than 0 also sets the
 * AppOpenAdManager flag to false first.
 */
package ads;

import android.app.Activity;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;

public final class DelayedShowTask implements Runnable {
    public final Activity activity;
    public final AdManager manager;
    // 0: show cached interstitial, otherwise: show cached app open ad
    public final int kind;

    public DelayedShowTask(AdManager manager, Activity activity, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The ad field is read when the task runs, not when it was posted, so it must
                // still be set after the delay.
                manager.interstitialAd.show(this.activity);
                manager.interstitialAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 0));
                return;
            }
            default: {
                AppOpenAdManager.enabled = false;
                manager.appOpenAd.show(this.activity);
                manager.appOpenAd.setFullScreenContentCallback(new FullScreenCloseCallback(this, 3));
                return;
            }
        }
    }
}
