package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Deferred on-demand app-open load posted by showAd. Its listener shows the ad as soon as it
 * arrives.
 */
public final class AppOpenLoader implements Runnable {
    public final Activity activity;
    public final AdManager2 manager;

    public AppOpenLoader(AdManager2 adManager2, Activity activity) {
        this.manager = adManager2;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AdManager2 adManager2 = this.manager;
        String appOpenId = adManager2.appOpenId;
        AppOpenAd.load(this.activity, appOpenId, new AdRequest.Builder().build(), new AppOpenLoadListener(this));
    }
}
