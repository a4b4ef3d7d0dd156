package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Deferred on-demand interstitial load posted by showAd when the manager is not ready. The id is
 * read when it runs, not when it is posted.
 */
public final class InterstitialLoader implements Runnable {
    public final Activity activity;
    public final AdManager2 manager;

    public InterstitialLoader(AdManager2 adManager2, Activity activity) {
        this.manager = adManager2;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AdManager2 adManager2 = this.manager;
        InterstitialAd.load(this.activity, adManager2.interstitialId, new AdRequest.Builder().build(), new TaggedInterstitialCallback(this, 3));
    }
}
