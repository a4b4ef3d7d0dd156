/*
 * Holds the app-open ad state shared by App, AppOpenAdLoader and FullScreenAdCallback. loadAd
 * starts at most one request at a time and skips the request while a loaded ad is under four hours
 * old.
 */
package com.belvetia.contactinfoall.helper;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager {
    public static String adUnitId = "";
    public static boolean enabled = false;
    public long loadTime = 0L;
    public AppOpenAd appOpenAd = null;
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;

    public static AppOpenAdManager instance;

    public final void loadAd(Context context) {
        // A loaded ad stays usable for four hours.
        if (isLoadingAd || (appOpenAd != null && new Date().getTime() - loadTime < 14400000L)) return;
        // With the default empty adUnitId, no request is ever sent.
        if (adUnitId == null || adUnitId.isEmpty()) return;
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();

        AppOpenAd.load(context, adUnitId, request, new AppOpenAdLoader(this, context));
    }

}
