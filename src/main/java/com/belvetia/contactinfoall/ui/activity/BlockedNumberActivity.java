/*
 * Shows the numbers held in the system blocked-number provider, read once in onCreate, alongside a
 * toggle restored from the "is_unknown" preference. onCreate checks the layout, sets the header
 * title, picks a banner or a native ad from two stored preferences, and then builds a
 * RecycleBinAdapter over the numbers it read. The toggle's checked state is restored before its
 * SwitchListener is attached, so restoring the saved value does not call the listener. Both the
 * header back button and system back go through the back-pressed dispatcher.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import app.calllog.RecycleBinAdapter;

import ads.BannerManager;
import ads.NativeAdManager;

import databinding.AdContainerBinding;
import app.databinding.DeleteCallDialogBinding;
import databinding.HeaderBinding;

import app.calls.DefaultAppActivity;
import app.calls.SwitchListener;
import app.calls.BackPressCallback;

import androidx.core.view.ViewCompat;

import database.BlockedNumberBinding;

import app.handlers.ActionHandler;

import helpers.ContactHelper;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class BlockedNumberActivity extends DefaultAppActivity implements View.OnClickListener {

    public static final int INITIAL_STATE = 0;

    public final BlockedNumberActivity self = this;

    public BlockedNumberBinding binding;

    public DeleteCallDialogBinding viewHolder;

    public Dialog dialog;

    public RecycleBinAdapter adapter;

    /**
     * Replaced in onCreate by the numbers read from the provider, and that list is what the
     * adapter receives.
     */
    public ArrayList<String> blockedNumbers = new ArrayList<>();

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View root = layoutInflater.inflate(R.layout.activity_blocked_number, null, false);
        // missingId is recorded before each lookup, so the exception at the end names the first
        // view that was not found.
        int missingId = R.id.ad_layout;
        View adView = AppUtils.findChildViewById(root, R.id.ad_layout);
        if (adView != null) {
            AdContainerBinding adBinding = AdContainerBinding.bind(adView);
            missingId = R.id.hearder_layout;
            View toolbarView = AppUtils.findChildViewById(root, R.id.hearder_layout);
            if (toolbarView != null) {
                HeaderBinding toolbarBinding = HeaderBinding.bind(toolbarView);
                missingId = R.id.linearLayout;
                // linearLayout, ll_toggle and textView are only checked for presence; none of them
                // is kept in the binding.
                if (AppUtils.findChildViewById(root, R.id.linearLayout) != null) {
                    missingId = R.id.ll_toggle;
                    if (AppUtils.findChildViewById(root, R.id.ll_toggle) != null) {
                        ConstraintLayout rootLayout = (ConstraintLayout) root;
                        missingId = R.id.recyclerView;
                        RecyclerView recyclerView = AppUtils.findChildViewById(root, R.id.recyclerView);
                        if (recyclerView != null) {
                            missingId = R.id.toggle_unknown;
                            ToggleButton unknownToggle = AppUtils.findChildViewById(root, R.id.toggle_unknown);
                            if (unknownToggle != null) {
                                missingId = R.id.textView;
                                if (AppUtils.findChildViewById(root, R.id.textView) != null) {
                                    // Reached only when all seven lookups succeeded.
                                    binding = new BlockedNumberBinding(rootLayout, adBinding, toolbarBinding, recyclerView,
                                            unknownToggle);
                                    setContentView(rootLayout);

                                    // findViewById works here because setContentView has already
                                    // installed the layout. The insets listener goes on the
                                    // toolbar view.
                                    View mainView = findViewById(R.id.toolbar);
                                    WindowInsetsListener insetsListener = new WindowInsetsListener(8);
                                    ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);

                                    BlockedNumberActivity activity = self;
                                    ContactHelper.setupActivity(activity);

                                    TextView toolbarTitle = (TextView) ((HeaderBinding) binding.header).titleText;
                                    toolbarTitle.setText(getString(R.string.blocked_number));

                                    // Defaults to false, so with nothing stored the toggle starts
                                    // unchecked.
                                    boolean isUnknownBlocked = ((SharedPreferences) AppSettings.getInstance().prefs).getBoolean("is_unknown", false);
                                    ((ToggleButton) binding.toggle).setChecked(isUnknownBlocked);

                                    // Both preferences default to an empty string, and an empty
                                    // value in either one skips ads entirely.
                                    String type = ((SharedPreferences) AppSettings.getInstance().prefs).getString("banner_change", "");
                                    String nativeType = ((SharedPreferences) AppSettings.getInstance().prefs).getString("native_type", "");
                                    if (!nativeType.isEmpty() && !type.isEmpty()) {
                                        // Matching ignores case. banner_change "Native" with
                                        // native_type "Medium" picks mediumShimmer, and any
                                        // banner_change other than banner or native shows no ad.
                                        if (type.equalsIgnoreCase("banner")) {
                                            BannerManager.getInstance().showBanner(self,
                                                    (LinearLayout) ((AdContainerBinding) binding.adContainer).bannerContainer,
                                                    (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).bannerShimmer,
                                                    (View) ((AdContainerBinding) binding.adContainer).bannerView);
                                        } else if (type.equalsIgnoreCase("native")) {
                                            // Stays null when native_type is none of large,
                                            // medium, small or video, and is then passed to
                                            // showNativeAd as null.
                                            ShimmerFrameLayout shimmerLayout = null;
                                            if (nativeType.equalsIgnoreCase("large")) {
                                                shimmerLayout = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).largeShimmer;
                                            } else if (nativeType.equalsIgnoreCase("medium")) {
                                                shimmerLayout = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).mediumShimmer;
                                            } else if (nativeType.equalsIgnoreCase("small")) {
                                                shimmerLayout = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).smallShimmer;
                                            } else if (nativeType.equalsIgnoreCase("video")) {
                                                shimmerLayout = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).videoShimmer;
                                            }
                                            NativeAdManager.getInstance().showNativeAd(self,
                                                    (FrameLayout) ((AdContainerBinding) binding.adContainer).nativeContainer,
                                                    shimmerLayout, nativeType);
                                        }
                                    }

                                    ((ToggleButton) binding.toggle).setOnCheckedChangeListener(new SwitchListener(this, 0));

                                    // Access to the blocked-number provider is restricted by the
                                    // system. When the query throws SecurityException, the stack
                                    // trace is printed and the list keeps only what was read
                                    // before the failure, which is empty if the query itself
                                    // failed.
                                    ArrayList<String> numbers = new ArrayList<>();
                                    try {
                                        Cursor cursor = getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI, new String[]{BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER}, null, null, null);
                                        if (cursor != null) {
                                            // Looked up once before the loop; it is the only
                                            // column in the projection.
                                            int numberIndex = cursor.getColumnIndex(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER);
                                            while (cursor.moveToNext()) {
                                                numbers.add(cursor.getString(numberIndex));
                                            }
                                            cursor.close();
                                        }
                                    } catch (SecurityException e) {
                                        e.printStackTrace();
                                    }
                                    // blockedNumbers is assigned before the adapter is built, so
                                    // the adapter is created with the numbers just read.
                                    blockedNumbers = numbers;
                                    ((RecyclerView) binding.recycler).setLayoutManager(new LinearLayoutManager(this));
                                    adapter = new RecycleBinAdapter(activity, blockedNumbers, new ActionHandler(this, 7), 1);
                                    ((RecyclerView) binding.recycler).setAdapter(adapter);

                                    // Bound to this activity's lifecycle, so the callback is
                                    // removed when the activity is destroyed.
                                    getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this, 2));
                                    ((ImageView) ((HeaderBinding) binding.header).backButton).setOnClickListener(this);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message names the resource whose lookup returned
        // null.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onClick(View v) {
        // Compares by view identity. The back button is the only view given this listener in
        // onCreate, so any other click does nothing.
        if (v == ((HeaderBinding) binding.header).backButton) {
            // Routed through the dispatcher, so an enabled callback such as the one registered in
            // onCreate sees it before the default back handling.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
