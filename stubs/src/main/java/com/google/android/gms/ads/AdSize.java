// Stand-in for Google Mobile Ads SDK's com.google.android.gms.ads.AdSize: a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
