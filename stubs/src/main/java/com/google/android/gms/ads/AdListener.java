// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.AdListener: banner and native
// ad load events.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdOpened, onAdClosed, onAdClicked and onAdImpression; this stub
 * has only the load events.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
