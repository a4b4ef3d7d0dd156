// Stand-in for Google Mobile Ads SDK's
// com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback: the outcome of an
// interstitial load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
