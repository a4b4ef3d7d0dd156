/*
 * Holds the history screen's views as untyped fields. bind builds an instance from the ad include
 * and fills only five of the fields.
 */
package bindings;

import android.view.View;

import databinding.AdContainerBinding;

/**
 * Binding of activity_view_history (0x7f0d002b); ViewHistoryActivity fills the fields after its
 * lookups. bind() serves the ad include of that screen with the same class: the native ad frame
 * goes into adContainer and the large, medium, small and video shimmers into contactCard, avatar,
 * historyList and nameText, where the activity reads them.
 */
public final class ViewHistoryBinding {
    public Object adContainer;
    public Object dialerButton;
    public Object firstNumberCallButton;
    public Object messageButton;
    public Object whatsAppButton;
    public Object contactCard;
    public Object avatar;
    public Object historyList;
    public Object nameText;
    public Object numberText;

    /**
     * Only adContainer and the four shimmer slots are set here; the buttons and numberText stay
     * null until the activity assigns them.
     */
    public static ViewHistoryBinding bind(View rootView) {
        AdContainerBinding ad = AdContainerBinding.bind(rootView);
        ViewHistoryBinding binding = new ViewHistoryBinding();
        // Every field is an Object, so readers must cast each one to the type they expect.
        binding.adContainer = ad.nativeAdFrame;
        binding.contactCard = ad.largeShimmer;
        binding.avatar = ad.mediumShimmer;
        binding.historyList = ad.smallShimmer;
        binding.nameText = ad.videoShimmer;
        return binding;
    }
}
