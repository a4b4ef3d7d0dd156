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

    public AppOpenAdLoader(AppOpenAdManager m, Context c) {
        super();
        this.manager = m;
        this.context = c;
    }

    @Override
    public final void onAdLoaded(AppOpenAd ad) {
        AppOpenAdManager m = this.manager;
        m.appOpenAd = ad;
        m.isLoadingAd = false;
        // This timestamp is used for the four-hour freshness check.
        m.loadTime = new Date().getTime();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AppOpenAdManager m = this.manager;
        m.isLoadingAd = false;
        // No new load here: with no ad to give, one would fail again at once, without end. The
        // next return to the foreground loads again.
    }
}
