// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.AdRequest: an ad request with
// no targeting (the app builds it empty).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
