package com.belvetia.contactinfoall.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Resets the manager after an ad closes or fails to show, so another ad can be loaded.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final CallbackHelper callbackHelper;
    public final Activity activity;

    public FullScreenAdCallback(AppOpenAdManager m, CallbackHelper h, Activity a) {
        super();
        this.manager = m;
        this.callbackHelper = h;
        this.activity = a;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenAdManager m = this.manager;
        // The used ad is dropped before loadAd, because loadAd skips loading while a fresh ad is
        // still held.
        m.appOpenAd = null;
        m.isShowingAd = false;
        // getClass() throws NullPointerException if the helper is null.
        callbackHelper.getClass();
        m.loadAd(activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        AppOpenAdManager m = this.manager;
        m.appOpenAd = null;
        m.isShowingAd = false;
        callbackHelper.getClass();
        m.loadAd(activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
