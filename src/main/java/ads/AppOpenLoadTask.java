/*
 * Runnable posted by AdManager.showAd after the loading dialog's delay; when run it starts an app
 * open load for the manager's appOpenUnitId and hands the result, with this task's activity, to
 * AppOpenLoadCallback.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class AppOpenLoadTask implements Runnable {
    public final Activity activity;
    public final AdManager manager;

    public AppOpenLoadTask(AdManager adManager, Activity activity) {
        this.manager = adManager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppOpenAd.load(this.activity, this.manager.appOpenUnitId, new AdRequest.Builder().build(),
                new AppOpenLoadCallback(this));
    }
}
