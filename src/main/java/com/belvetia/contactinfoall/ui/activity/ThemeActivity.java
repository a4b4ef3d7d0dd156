/*
 * Shows a screen where the user picks a dark, light or system theme and may see ads. onCreate
 * inflates the layout, checks that each required child view exists, fills a ThemeActivityBinding
 * by hand, and then marks the stored theme choice. It also loads a native ad when preferences
 * allow one, and registers this activity as the click listener for the header back button, the
 * three options and the ad button. onClick then updates the check icons and the currentTheme
 * field, which onCreate must have set first.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.calls.BackPressCallback;
import app.calls.DefaultAppActivity;
import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import ads.AdManager;
import ads.NativeAdManager;

import databinding.AdContainerBinding;
import databinding.HeaderBinding;
import databinding.ThemeActivityBinding;

import androidx.core.view.ViewCompat;

import helpers.ContactHelper;

import app.handlers.ActionHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ThemeActivity extends DefaultAppActivity implements View.OnClickListener {

    public static final int DEFAULT_THEME_INDEX = 0;
    public ThemeActivityBinding binding;
    public String currentTheme;
    /**
     * Always refers to this activity; passed to helpers and ad managers that need the activity as
     * a context or owner.
     */
    public final ThemeActivity self = this;

    @Override
    public void onClick(View view) {
        // The back button sits inside the header binding, so it is matched by reference, while the
        // options and the ad button are matched by resource id.
        if (view == binding.contactCard.backButton) {
            // Going through the dispatcher lets the BackPressCallback registered in onCreate
            // handle this tap just like a system back press.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (view.getId() == R.id.darkOption) {
            // Each option sets its own icon to selected and the other two to unselected, so
            // exactly one check shows after any option tap.
            binding.darkCheck.setImageResource(R.drawable.ic_selected);
            binding.lightCheck.setImageResource(R.drawable.ic_unselected);
            binding.systemCheck.setImageResource(R.drawable.ic_unselected);
            currentTheme = "dark";
        } else if (view.getId() == R.id.lightOption) {
            binding.darkCheck.setImageResource(R.drawable.ic_unselected);
            binding.lightCheck.setImageResource(R.drawable.ic_selected);
            binding.systemCheck.setImageResource(R.drawable.ic_unselected);
            currentTheme = "light";
        } else if (view.getId() == R.id.systemOption) {
            binding.darkCheck.setImageResource(R.drawable.ic_unselected);
            binding.lightCheck.setImageResource(R.drawable.ic_unselected);
            binding.systemCheck.setImageResource(R.drawable.ic_selected);
            currentTheme = "system";
        } else if (view.getId() == R.id.adButton) {
            // The ad is shown with an ActionHandler for this activity, so whatever follows the ad
            // runs through that handler rather than inline here.
            AdManager
                    .getInstance()
                    .showAd(
                            self,
                            new ActionHandler(this, 14)
                    );
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View root = layoutInflater.inflate(R.layout.activity_theme, null, false);
        // requireView throws with the resource name when a view is missing, so a layout change
        // that drops an id fails here instead of as a null later.
        AdContainerBinding adContainer = AdContainerBinding.bind(requireView(root, R.id.adContainer));
        TextView adButton = (TextView) requireView(root, R.id.adButton);
        LinearLayout darkOption = (LinearLayout) requireView(root, R.id.darkOption);
        LinearLayout lightOption = (LinearLayout) requireView(root, R.id.lightOption);
        LinearLayout systemOption = (LinearLayout) requireView(root, R.id.systemOption);
        HeaderBinding contactCard = HeaderBinding.bind(requireView(root, R.id.contactCard));
        ImageView darkCheck = (ImageView) requireView(root, R.id.darkCheck);
        ImageView lightCheck = (ImageView) requireView(root, R.id.lightCheck);
        ImageView systemCheck = (ImageView) requireView(root, R.id.systemCheck);
        // themeOptions is only checked for existence, not stored in the binding.
        requireView(root, R.id.themeOptions);
        binding = new ThemeActivityBinding();
        binding.adContainer = adContainer;
        binding.adButton = adButton;
        binding.darkOption = darkOption;
        binding.lightOption = lightOption;
        binding.systemOption = systemOption;
        binding.contactCard = contactCard;
        binding.darkCheck = darkCheck;
        binding.lightCheck = lightCheck;
        binding.systemCheck = systemCheck;
        // The root of activity_theme must be a ConstraintLayout, otherwise this cast throws.
        setContentView((ConstraintLayout) root);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new WindowInsetsListener(19));

        ContactHelper.setupActivity(self);
        binding.contactCard.titleText.setText(getString(R.string.theme));
        String adType = AppSettings.getInstance().preferences
                .getString("theme_activity_ad_type", "");
        boolean canShowAd = AppSettings.getInstance().preferences
                .getBoolean("theme_activity_ad_start", false);

        ShimmerFrameLayout shimmerFrameLayout = null;
        // An ad loads only when both a type is stored and the start flag is true; the defaults ""
        // and false skip it. A type such as "banner" still reaches showNativeAd, but with a null
        // shimmer.
        if (!adType.isEmpty() && canShowAd) {
            if (adType.equalsIgnoreCase("large")) {
                shimmerFrameLayout = binding.adContainer.largeAdShimmer;
            } else if (adType.equalsIgnoreCase("medium")) {
                shimmerFrameLayout = binding.adContainer.mediumAdShimmer;
            } else if (adType.equalsIgnoreCase("small")) {
                shimmerFrameLayout = binding.adContainer.smallAdShimmer;
            } else if (adType.equalsIgnoreCase("video")) {
                shimmerFrameLayout = binding.adContainer.videoAdShimmer;
            }
            NativeAdManager nativeAdManager = NativeAdManager.getInstance();
            nativeAdManager.showNativeAd(
                    self,
                    binding.adContainer.adFrame,
                    shimmerFrameLayout,
                    adType
            );
        }

        // Without a stored value the theme is "system". A stored value outside the three cases
        // selects no icon in code, leaving the icons as the layout defines them.
        currentTheme = AppSettings.getInstance().preferences.getString("theme", "system");
        switch (currentTheme) {
            case "dark":
                binding.darkCheck.setImageResource(R.drawable.ic_selected);
                break;

            case "light":
                binding.lightCheck.setImageResource(R.drawable.ic_selected);
                break;

            case "system":
                binding.systemCheck.setImageResource(R.drawable.ic_selected);
                break;

            default:
                break;
        }

        getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this, 9));
        // Listeners are set last, after binding is filled, because onClick reads binding and
        // currentTheme.
        binding.contactCard.backButton.setOnClickListener(this);
        binding.darkOption.setOnClickListener(this);
        binding.lightOption.setOnClickListener(this);
        binding.systemOption.setOnClickListener(this);
        binding.adButton.setOnClickListener(this);
    }

    // Finds a child view of the inflated layout, failing when the layout lacks it.
    public static <T extends View> T requireView(View root, int id) {
        T view = AppUtils.findChildViewById(root, id);
        if (view == null) {
            // getResourceName itself throws Resources.NotFoundException if the id is not a valid
            // resource.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }
}
