/*
 * Plain data holder for the remote ad settings: string ids and switches at the top level, and a
 * nested ScreenAds per screen. It has no logic; readers check the switches and counts themselves.
 */
package com.belvetia.contactinfoall.model;

/**
 * The "ads_data" record of the realtime database: ad unit ids, global ad switches and counts,
 * and one entry per screen. The field names are the record's keys (the record is mapped onto the
 * public fields), so a missing key leaves its default: null, false or 0.
 */
public class AdsData {
    public String bannerId;
    public String interId;
    public String nativeId;
    public String appOpenId;
    public String nativeType;
    public String bannerChange;
    public String privacyPolicy;

    public boolean isAdStart;
    public boolean isBannerPreload;
    public boolean isInterPreload;
    public boolean isNativePreload;
    public boolean isShowBanner;
    public boolean isShowInter;
    public boolean isShowInterOnBack;
    public boolean isShowNative;
    public boolean isAppOpenBackground;
    public boolean isAlternateInterAppOpen;
    public boolean isInterAdDialog;

    public int interAdCount;
    public int interAdCountOnBack;
    public int interDialogShoeTime;

    /**
     * Each screen entry is its own nested object, so a missing screen key leaves the whole field
     * null rather than a ScreenAds with its switch false.
     */
    public ScreenAds languageSelectionActivity;
    public ScreenAds mainActivity;
    public ScreenAds viewContactActivity;
    public ScreenAds recycleBinActivity;
    public ScreenAds emergencyContactActivity;
    public ScreenAds themeActivity;
    public ScreenAds viewHistoryActivity;
    public ScreenAds callBackActivity;

    /**
     * Kept argument-free so the record can be built first and then filled field by field;
     * ScreenAds has the same.
     */
    public AdsData() {
    }

    /**
     * Ad settings of one screen: whether its ad is on and which kind ("banner", or a native size
     * such as "large"). isAdaptiveBanner is only given for the main screen.
     */
    public static class ScreenAds {
        public boolean isAdStart;
        public String adType;
        public boolean isAdaptiveBanner;

        public ScreenAds() {
        }
    }
}
