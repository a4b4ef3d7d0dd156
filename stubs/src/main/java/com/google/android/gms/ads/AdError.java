// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.AdError: why an ad failed.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, this stub has no getCode, getMessage or getDomain, so the values
 * cannot be read back.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
