/*
 * Resets AppOpenAdManager after an app-open ad is dismissed or fails to show, then asks for the
 * next ad using the activity the ad was shown over.
 */
package com.belvetia.contactinfoall.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final CallbackHelper callbackHelper;
    public final Activity activity;

    public FullScreenAdCallback(AppOpenAdManager manager, CallbackHelper callbackHelper, Activity activity) {
        super();
        this.manager = manager;
        this.callbackHelper = callbackHelper;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Clearing the ad first lets loadAd's freshness check pass; otherwise an ad under four
        // hours old would block the reload.
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        // Throws NullPointerException if callbackHelper is null, after the two fields above are
        // reset.
        callbackHelper.getClass();
        manager.loadAd(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        callbackHelper.getClass();
        manager.loadAd(activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
