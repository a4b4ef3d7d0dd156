/*
 * Starts the interstitial load that showAd defers when preloading is off. It hands itself to
 * InterstitialLoadCallback with kind 3, whose target field FullScreenCloseCallback kind 5 casts
 * back to this task.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Deferred on-demand interstitial load posted by showAd when the manager is not ready. The id is
 * read when it runs, not when it is posted.
 */
public final class BackInterstitialLoadTask implements Runnable {
    public final Activity activity;
    public final BackAdManager manager;

    public BackInterstitialLoadTask(BackAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        InterstitialAd.load(this.activity, manager.interstitialId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, 3));
    }
}
