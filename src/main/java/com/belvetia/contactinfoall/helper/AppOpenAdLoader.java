package com.belvetia.contactinfoall.helper;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Callback for a single load request. It clears isLoadingAd on either outcome.
 */
public final class AppOpenAdLoader extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;
    public final Context context;

    public AppOpenAdLoader(AppOpenAdManager manager, Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        manager.appOpenAd = ad;
        manager.isLoadingAd = false;
        // This timestamp is used for the four-hour freshness check.
        manager.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        manager.isLoadingAd = false;
        // No new load here: with no ad to give, one would fail again at once, without end. The
        // next return to the foreground loads again.
    }
}
