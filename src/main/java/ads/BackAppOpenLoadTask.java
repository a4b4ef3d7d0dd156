/*
 * Runs after showAd's delay and starts an app-open load, reading the id at run time. It passes
 * itself to BackAppOpenLoadCallback so that the callback can reach the manager and the activity.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Deferred on-demand app-open load posted by showAd. Its listener shows the ad as soon as it
 * arrives.
 */
public final class BackAppOpenLoadTask implements Runnable {
    public final Activity activity;
    public final BackAdManager manager;

    public BackAppOpenLoadTask(BackAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String appOpenId = manager.appOpenId;
        AppOpenAd.load(this.activity, appOpenId, new AdRequest.Builder().build(), new BackAppOpenLoadCallback(this));
    }
}
