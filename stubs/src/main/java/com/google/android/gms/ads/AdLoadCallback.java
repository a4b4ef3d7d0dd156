// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.AdLoadCallback: the outcome of
// loading a full-screen ad of type AdT.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
