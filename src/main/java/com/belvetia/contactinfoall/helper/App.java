/*
 * Application class that sets up process-wide state at startup and drives app-open ads. onCreate
 * registers this object for activity and process lifecycle events, creates the shared
 * AppOpenAdManager, initializes MobileAds, creates the AppSettings singleton and applies the saved
 * night mode. The latest started activity is kept unless an ad is on screen. On the process
 * ON_START, onMoveToForeground shows a still-fresh ad over that activity or starts a load.
 */
package com.belvetia.contactinfoall.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import java.util.Date;

import settings.AppSettings;

public class App extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    static {
        // Runs when the class is initialized, before onCreate.
        System.loadLibrary("contactinfoall");
    }

    public AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Created before any activity starts, since onActivityStarted reads its isShowingAd flag.
        appOpenAdManager = new AppOpenAdManager();

        MobileAds.initialize(getApplicationContext());

        Context applicationContext = getApplicationContext();
        // The singleton must exist before the theme preference is read on the next line.
        AppSettings.instance = new AppSettings(applicationContext);
        // The theme stored by the Theme screen ("dark", "light" or "system") holds from the start.
        String theme = AppSettings.instance.preferences.getString("theme", "system");
        // Any other stored value, such as a missing or unrecognized one, falls through to
        // following the system.
        AppCompatDelegate.setDefaultNightMode("dark".equals(theme) ? AppCompatDelegate.MODE_NIGHT_YES
                : "light".equals(theme) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityStarted(Activity activity) {
        // While an ad is showing, currentActivity keeps the activity the ad was shown over.
        if (appOpenAdManager.isShowingAd) {
            return;
        }
        currentActivity = activity;
    }


    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (AppOpenAdManager.enabled) {
            AppOpenAdManager manager = this.appOpenAdManager;
            // Null if no activity has started yet.
            Activity activity = currentActivity;
            CallbackHelper callbackHelper = new CallbackHelper();
            if (!manager.isShowingAd) {
                // A loaded ad is only shown within four hours of loading.
                if (manager.appOpenAd != null && new Date().getTime() - manager.loadTime < 14400000L) {
                    manager.appOpenAd.setFullScreenContentCallback(new FullScreenAdCallback(manager, callbackHelper, activity));
                    // Set before show so that a second ON_START skips this block;
                    // FullScreenAdCallback clears it again.
                    manager.isShowingAd = true;
                    manager.appOpenAd.show(activity);
                } else {
                    manager.loadAd(activity);
                }
            }
        }
    }
}
