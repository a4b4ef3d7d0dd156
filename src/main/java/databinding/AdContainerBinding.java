/*
 * Turns an inflated ad include into a binding. bind() looks up each required child by id in a
 * fixed order and passes the full set to the constructor. The constructor stores each shimmer and
 * the native frame under several aliases, all holding the same reference, so any alias works. Only
 * bind() checks for missing views; the constructor trusts its arguments.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.AppUtils;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binding of the ad include (layout include_ad): a banner slot with its shimmer, the four native
 * ad shimmers and the frame a native ad is put in. The screens read the same views under several
 * names, so each view is kept under every name a caller uses.
 */
public final class AdContainerBinding {
    public final LinearLayout root;

    public final LinearLayout bannerContainer;
    public final ShimmerFrameLayout bannerShimmer;
    public final View bannerView;

    public final ShimmerFrameLayout largeShimmer, shimmerLarge, largeAdShimmer;
    public final ShimmerFrameLayout mediumShimmer, shimmerMedium, mediumAdShimmer;
    public final ShimmerFrameLayout smallShimmer, shimmerSmall, smallAdShimmer;
    public final ShimmerFrameLayout videoShimmer, shimmerVideo, videoAdShimmer;

    /**
     * All four names share one FrameLayout, so a native ad added through one name shows under the
     * others.
     */
    public final FrameLayout nativeAdFrame, nativeContainer, adFrame, adContainer;

    public AdContainerBinding(LinearLayout root, LinearLayout bannerContainer, ShimmerFrameLayout bannerShimmer,
                              View bannerView, ShimmerFrameLayout large, ShimmerFrameLayout medium,
                              ShimmerFrameLayout small, ShimmerFrameLayout video, FrameLayout nativeFrame) {
        this.root = root;
        this.bannerContainer = bannerContainer;
        this.bannerShimmer = bannerShimmer;
        this.bannerView = bannerView;
        this.largeShimmer = this.shimmerLarge = this.largeAdShimmer = large;
        this.mediumShimmer = this.shimmerMedium = this.mediumAdShimmer = medium;
        this.smallShimmer = this.shimmerSmall = this.smallAdShimmer = small;
        this.videoShimmer = this.shimmerVideo = this.videoAdShimmer = video;
        this.nativeAdFrame = this.nativeContainer = this.adFrame = this.adContainer = nativeFrame;
    }

    /**
     * Binds an inflated include_ad. The first child that is missing ends in a
     * NullPointerException naming its resource.
     */
    public static AdContainerBinding bind(View rootView) {
        // id always holds the resource being looked up, so after a failed lookup it still names
        // that view for the exception message.
        int id = R.id.banner_container;
        // A break on the first null leaves the labeled block and skips the constructor; only a
        // complete set of views reaches the return.
        lookup:
        {
            LinearLayout bannerContainer = AppUtils.findChildViewById(rootView, id);
            if (bannerContainer == null) break lookup;
            id = R.id.banner_shimmer;
            ShimmerFrameLayout bannerShimmer = AppUtils.findChildViewById(rootView, id);
            if (bannerShimmer == null) break lookup;
            id = R.id.banner_view;
            View bannerView = AppUtils.findChildViewById(rootView, id);
            if (bannerView == null) break lookup;
            id = R.id.shimmer_large;
            ShimmerFrameLayout large = AppUtils.findChildViewById(rootView, id);
            if (large == null) break lookup;
            id = R.id.shimmer_medium;
            ShimmerFrameLayout medium = AppUtils.findChildViewById(rootView, id);
            if (medium == null) break lookup;
            id = R.id.shimmer_small;
            ShimmerFrameLayout small = AppUtils.findChildViewById(rootView, id);
            if (small == null) break lookup;
            id = R.id.shimmer_video;
            ShimmerFrameLayout video = AppUtils.findChildViewById(rootView, id);
            if (video == null) break lookup;
            id = R.id.native_ad_frame;
            FrameLayout nativeFrame = AppUtils.findChildViewById(rootView, id);
            if (nativeFrame == null) break lookup;
            // The root is cast only after every child is found, so a root that is not a
            // LinearLayout throws ClassCastException and not the missing-view message.
            return new AdContainerBinding((LinearLayout) rootView, bannerContainer, bannerShimmer, bannerView,
                    large, medium, small, video, nativeFrame);
        }
        // Reached only through a break. For example, if the banner views are found but
        // shimmer_large is not, id was last set to shimmer_large, and getResourceName puts that
        // resource's name in the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
