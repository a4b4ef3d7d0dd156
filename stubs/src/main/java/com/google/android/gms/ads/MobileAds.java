// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.MobileAds (play-services-ads,
// not served here). This stand-in is an ad network with no ad to give: see AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The real SDK starts its adapters here; the stand-in has none to start. */
    public static void initialize(Context context) {
    }
}
