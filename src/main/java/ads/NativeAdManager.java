/*
 * Loads Google Mobile Ads native ads through one shared instance and renders them into a
 * FrameLayout, using one of four layouts chosen by a size string. With reloadAfterShow set,
 * showNativeAd only renders the ad already cached, and each render ends by calling loadNativeAd to
 * fetch the next one. Otherwise showNativeAd shows the shimmer placeholder and starts a fresh
 * request, and that request's listeners take over. Both paths share nativeAd, a single cached ad
 * that a render consumes, and adReady, which populateAd requires but which this class itself only
 * ever clears.
 */
package ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvetia.contactinfoall.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import helpers.ContactHelper;
import app.listeners.NativeAdCallback;

public final class NativeAdManager {
    public static NativeAdManager instance;
    /**
     * Rendering gate: populateAd draws only when this is true and nativeAd is non-null. Both
     * request paths set it to false before loading.
     */
    public boolean adReady;
    /**
     * Set only on showNativeAd's non-reload path; loadNativeAd builds its loader in a local
     * variable instead.
     */
    public AdLoader.Builder loaderBuilder;
    /**
     * Empty after creation. A null or empty id makes both request paths return without loading
     * anything.
     */
    public String adUnitId;
    /**
     * Master switch checked by loadNativeAd and showNativeAd. It starts false, so nothing loads or
     * shows until a caller sets it.
     */
    public boolean nativeEnabled;
    /**
     * At most one cached ad. A render hands it to the view and sets this field to null, and
     * NativeAdLoadedListener destroys any previous value when a new ad arrives.
     */
    public NativeAd nativeAd;
    /**
     * When true, showNativeAd makes no request and only renders the cached ad, and every
     * populateAd call for a known size ends by calling loadNativeAd.
     */
    public boolean reloadAfterShow;

    /**
     * Creates the instance on the first call, with an empty ad unit id and all flags false, and
     * returns that same object on every later call.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            NativeAdManager nativeAdManager = new NativeAdManager();
            nativeAdManager.adUnitId = "";
            instance = nativeAdManager;
        }
        return instance;
    }

    /**
     * Preload used only in reloadAfterShow mode. A cached ad keeps adReady, so populateAd still
     * renders it; otherwise adReady is cleared until the new load sets it.
     */
    public final void loadNativeAd(Context context) {
        // Both flags must be set: this preload belongs only to reloadAfterShow mode, so in any
        // other case the call does nothing.
        if (!this.nativeEnabled || !this.reloadAfterShow) {
            return;
        }
        // A cached ad that has not been rendered yet blocks a second request. populateAd sets
        // nativeAd to null after rendering, which is what lets its trailing call get past this
        // check.
        if (this.nativeAd != null) {
            return;
        }
        this.adReady = false;
        String adUnitId = this.adUnitId;
        // This check comes after adReady is cleared, so an empty id leaves adReady false and
        // populateAd renders nothing.
        if (adUnitId == null || adUnitId.isEmpty()) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, this.adUnitId);
        // NativeAdCallback is registered as the handler for loaded ads, and PreloadFailListener as
        // the AdListener for this request. Both receive this manager.
        builder.forNativeAd(new NativeAdCallback(this, 1));
        AdLoader adLoader = builder.withAdListener(new PreloadFailListener(this, 1)).build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * Compares size case-insensitively against large, medium, small and video, and a null size
     * throws NullPointerException at the first comparison. Each branch renders only when adReady
     * is true and an ad is cached, then calls loadNativeAd in reloadAfterShow mode.
     */
    public final void populateAd(Context context, FrameLayout frameLayout, ShimmerFrameLayout shimmerFrameLayout, String size) {
        if (!size.equalsIgnoreCase("large")) {
            if (size.equalsIgnoreCase("medium")) {
                if (this.adReady && this.nativeAd != null) {
                    // The view is inflated without a parent and then added after removeAllViews,
                    // so calling twice with medium leaves one ad view in the frame, not two.
                    NativeAdView nativeAdView = (NativeAdView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.native_ad_medium, null);
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                    // The asset views are registered on the NativeAdView before setNativeAd binds
                    // the ad, so the SDK associates the headline, button, icon and body with it.
                    nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.primary));
                    nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));
                    nativeAdView.setIconView(nativeAdView.findViewById(R.id.icon));
                    nativeAdView.setBodyView(nativeAdView.findViewById(R.id.secondary));
                    ((TextView) nativeAdView.getHeadlineView()).setText(this.nativeAd.getHeadline());
                    // Visibility 4 is INVISIBLE, which keeps the button's space in the layout. A
                    // missing icon below uses 8, GONE, which collapses it.
                    if (this.nativeAd.getCallToAction() == null) {
                        nativeAdView.getCallToActionView().setVisibility(4);
                    } else {
                        nativeAdView.getCallToActionView().setVisibility(0);
                        ((Button) nativeAdView.getCallToActionView()).setText(this.nativeAd.getCallToAction());
                    }
                    if (this.nativeAd.getIcon() == null) {
                        nativeAdView.getIconView().setVisibility(8);
                    } else {
                        ((ImageView) nativeAdView.getIconView()).setImageDrawable(this.nativeAd.getIcon().getDrawable());
                        nativeAdView.getIconView().setVisibility(0);
                    }
                    if (this.nativeAd.getBody() == null) {
                        nativeAdView.getBodyView().setVisibility(4);
                    } else {
                        nativeAdView.getBodyView().setVisibility(0);
                        ((TextView) nativeAdView.getBodyView()).setText(this.nativeAd.getBody());
                    }
                    nativeAdView.setNativeAd(this.nativeAd);
                    // Clearing the field hands the ad over to the view. The next
                    // NativeAdLoadedListener callback then has no previous ad to destroy, so the
                    // displayed ad is left alone, and loadNativeAd is free to request another.
                    this.nativeAd = null;
                    // The placeholder is stopped and hidden only after a successful render. If
                    // nothing rendered, it stays as it was.
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(8);
                }
                // Runs whether or not an ad was rendered. If an ad is still cached, loadNativeAd
                // returns without making a request.
                if (this.reloadAfterShow) {
                    loadNativeAd(context);
                    return;
                }
                return;
            } else if (size.equalsIgnoreCase("small")) {
                if (this.adReady && this.nativeAd != null) {
                    NativeAdView nativeAdView = (NativeAdView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.native_ad_small, null);
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                    nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.primary));
                    nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));
                    nativeAdView.setIconView(nativeAdView.findViewById(R.id.icon));
                    nativeAdView.setBodyView(nativeAdView.findViewById(R.id.secondary));
                    ((TextView) nativeAdView.getHeadlineView()).setText(this.nativeAd.getHeadline());
                    if (this.nativeAd.getCallToAction() == null) {
                        nativeAdView.getCallToActionView().setVisibility(4);
                    } else {
                        nativeAdView.getCallToActionView().setVisibility(0);
                        ((Button) nativeAdView.getCallToActionView()).setText(this.nativeAd.getCallToAction());
                    }
                    if (this.nativeAd.getIcon() == null) {
                        nativeAdView.getIconView().setVisibility(8);
                    } else {
                        ((ImageView) nativeAdView.getIconView()).setImageDrawable(this.nativeAd.getIcon().getDrawable());
                        nativeAdView.getIconView().setVisibility(0);
                    }
                    if (this.nativeAd.getBody() == null) {
                        nativeAdView.getBodyView().setVisibility(4);
                    } else {
                        nativeAdView.getBodyView().setVisibility(0);
                        ((TextView) nativeAdView.getBodyView()).setText(this.nativeAd.getBody());
                    }
                    nativeAdView.setNativeAd(this.nativeAd);
                    this.nativeAd = null;
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(8);
                }
                if (this.reloadAfterShow) {
                    loadNativeAd(context);
                    return;
                }
                return;
            } else if (size.equalsIgnoreCase("video")) {
                if (this.adReady && this.nativeAd != null) {
                    NativeAdView nativeAdView = (NativeAdView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.native_ad_video, null);
                    frameLayout.removeAllViews();
                    frameLayout.addView(nativeAdView);
                    nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
                    nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
                    nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
                    nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
                    nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
                    nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
                    nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
                    ((TextView) nativeAdView.getHeadlineView()).setText(this.nativeAd.getHeadline());
                    nativeAdView.getMediaView().setMediaContent(this.nativeAd.getMediaContent());
                    if (this.nativeAd.getBody() == null) {
                        nativeAdView.getBodyView().setVisibility(4);
                    } else {
                        nativeAdView.getBodyView().setVisibility(0);
                        ((TextView) nativeAdView.getBodyView()).setText(this.nativeAd.getBody());
                    }
                    if (this.nativeAd.getCallToAction() == null) {
                        nativeAdView.getCallToActionView().setVisibility(4);
                    } else {
                        nativeAdView.getCallToActionView().setVisibility(0);
                        ((Button) nativeAdView.getCallToActionView()).setText(this.nativeAd.getCallToAction());
                    }
                    if (this.nativeAd.getIcon() == null) {
                        nativeAdView.getIconView().setVisibility(8);
                    } else {
                        ((ImageView) nativeAdView.getIconView()).setImageDrawable(this.nativeAd.getIcon().getDrawable());
                        nativeAdView.getIconView().setVisibility(0);
                    }
                    // Price and store hide with INVISIBLE when the ad has no value, the same as
                    // body and call to action.
                    if (this.nativeAd.getPrice() == null) {
                        nativeAdView.getPriceView().setVisibility(4);
                    } else {
                        nativeAdView.getPriceView().setVisibility(0);
                        ((TextView) nativeAdView.getPriceView()).setText(this.nativeAd.getPrice());
                    }
                    if (this.nativeAd.getStore() == null) {
                        nativeAdView.getStoreView().setVisibility(4);
                    } else {
                        nativeAdView.getStoreView().setVisibility(0);
                        ((TextView) nativeAdView.getStoreView()).setText(this.nativeAd.getStore());
                    }
                    nativeAdView.setNativeAd(this.nativeAd);
                    this.nativeAd = null;
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(8);
                }
                if (this.reloadAfterShow) {
                    loadNativeAd(context);
                    return;
                }
                return;
            } else {
                // An unknown size, for example "xl", ends here and skips the reload that the other
                // branches make.
                return;
            }
        } else if (this.adReady && this.nativeAd != null) {
            NativeAdView nativeAdView = (NativeAdView) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.native_ad_large, null);
            frameLayout.removeAllViews();
            frameLayout.addView(nativeAdView);
            nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            ((TextView) nativeAdView.getHeadlineView()).setText(this.nativeAd.getHeadline());
            nativeAdView.getMediaView().setMediaContent(this.nativeAd.getMediaContent());
            if (this.nativeAd.getBody() == null) {
                nativeAdView.getBodyView().setVisibility(4);
            } else {
                nativeAdView.getBodyView().setVisibility(0);
                ((TextView) nativeAdView.getBodyView()).setText(this.nativeAd.getBody());
            }
            if (this.nativeAd.getCallToAction() == null) {
                nativeAdView.getCallToActionView().setVisibility(4);
            } else {
                nativeAdView.getCallToActionView().setVisibility(0);
                ((Button) nativeAdView.getCallToActionView()).setText(this.nativeAd.getCallToAction());
            }
            if (this.nativeAd.getIcon() == null) {
                nativeAdView.getIconView().setVisibility(8);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(this.nativeAd.getIcon().getDrawable());
                nativeAdView.getIconView().setVisibility(0);
            }
            nativeAdView.setNativeAd(this.nativeAd);
            this.nativeAd = null;
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(8);
        }
        // Only the large branch reaches this line, because it has no early return.
        if (this.reloadAfterShow) {
            loadNativeAd(context);
        }
    }

    /**
     * Nothing happens unless nativeEnabled is set and ContactHelper.canShowAds passes for this
     * context.
     */
    public final void showNativeAd(Context context, FrameLayout frameLayout, ShimmerFrameLayout shimmerFrameLayout, String size) {
        if (this.nativeEnabled && ContactHelper.canShowAds(context)) {
            // Starts no request here. It renders whatever loadNativeAd cached earlier, or nothing
            // if no ad has arrived yet.
            if (this.reloadAfterShow) {
                populateAd(context, frameLayout, shimmerFrameLayout, size);
                return;
            }
            // The placeholder is shown and adReady cleared before the cache check, so populateAd
            // renders nothing until something sets adReady again.
            shimmerFrameLayout.setVisibility(0);
            this.adReady = false;
            // If an ad is already cached, the method returns here with the placeholder visible and
            // no request made.
            if (this.nativeAd != null) {
                return;
            }
            String adUnitId = this.adUnitId;
            // Same empty-id check as loadNativeAd. Here it returns with the shimmer still visible.
            if (adUnitId == null || adUnitId.isEmpty()) {
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(context, this.adUnitId);
            // NativeAdLoadedListener stores the loaded ad into nativeAd. ShimmerNativeAdListener
            // is registered as this request's AdListener and receives this call's placeholder,
            // context, frame and size.
            this.loaderBuilder = builder;
            builder.forNativeAd(new NativeAdLoadedListener(this));
            this.loaderBuilder.withAdListener(new ShimmerNativeAdListener(this, shimmerFrameLayout, context, frameLayout, size)).build().loadAd(new AdRequest.Builder().build());
        }
    }
}
