package ads;

import android.app.Activity;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;

/**
 * Runnable posted with the configured delay so the loading dialog is visible before a preloaded
 * full-screen ad is shown.
 */
public final class DelayedAdShower implements Runnable {
    public final int mode;
    public final Activity activity;
    public final AdManager2 manager;

    public DelayedAdShower(AdManager2 adManager2, Activity activity, int mode) {
        this.mode = mode;
        this.manager = adManager2;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 shows the loaded interstitial, any other mode the loaded app-open ad
        switch (this.mode) {
            case 0: {
                AdManager2 adManager = this.manager;
                adManager.interstitialAd.show(this.activity);
                adManager.interstitialAd.setFullScreenContentCallback(new TaggedFullScreenCallback(this, 4));
                return;
            }
            default: {
                // The app-open flag is cleared before showing, as in AppOpenLoadListener;
                // dismissLoadingDialog sets it back to true.
                AppOpenAdManager.enabled = false;
                AdManager2 adManager = this.manager;
                adManager.appOpenAd.show(this.activity);
                adManager.appOpenAd.setFullScreenContentCallback(new TaggedFullScreenCallback(this, 7));
                return;
            }
        }
    }
}
