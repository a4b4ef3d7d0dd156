// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.LoadAdError: why a load failed.
// The stand-in network gives one for every load: code 3 "No fill." (the real SDK's
// AdRequest.ERROR_CODE_NO_FILL), domain "com.google.android.gms.ads".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
