/*
 * Runnable posted by AdManager.showAd after the delay; it requests an interstitial for
 * interstitialUnitId and passes the result to InterstitialLoadCallback in mode 1, where
 * loadInterstitial uses mode 0.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialLoadTask implements Runnable {
    public final Activity activity;
    public final AdManager manager;

    public InterstitialLoadTask(AdManager adManager, Activity activity) {
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        InterstitialAd.load(this.activity, this.manager.interstitialUnitId, new AdRequest.Builder().build(),
                new InterstitialLoadCallback(this, 1));
    }
}
