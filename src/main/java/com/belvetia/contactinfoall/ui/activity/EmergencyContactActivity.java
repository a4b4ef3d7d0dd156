/*
 * Shows a contact list backed by ContactViewModel and an optional native ad. onCreate checks that
 * each required view is present, builds the binding, creates the adapter over contacts and
 * observes getAllContacts with a ContactListObserver. Two flags in AppSettings prefs decide
 * whether an ad loads and which shimmer placeholder goes with it. The header back button goes
 * through the back dispatcher, and clicks on the ad and ae views both go to AdManager.showAd.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import app.calllog.ContactListAdapter;

import ads.AdManager;
import ads.NativeAdManager;

import app.handlers.ActionHandler;

import databinding.AdContainerBinding;
import databinding.HeaderBinding;
import bindings.ListScreenBinding;

import viewmodel.ContactViewModel;

import app.calls.BackPressCallback;
import app.calls.ContactListObserver;
import app.calls.DefaultAppActivity;

import androidx.core.view.ViewCompat;

import helpers.ContactHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class EmergencyContactActivity extends DefaultAppActivity implements View.OnClickListener {

    public ListScreenBinding binding;
    public ContactListAdapter adapter;
    public ContactViewModel viewModel;
    public final EmergencyContactActivity self = this;
    /**
     * Handed to the adapter as items by reference, so the adapter reads this same list object.
     */
    public List contacts = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        EdgeToEdge.enable(this);
        
        View root = getLayoutInflater().inflate(R.layout.activity_emergency_contact, null, false);
        // Follows the id being checked, so the exception names the first view that was absent.
        int missingId = R.id.native_ad;
        // Every required view must be present; a missing one ends in the exception below
        lookup:
        {
            View adView = AppUtils.findChildViewById(root, R.id.native_ad);
            if (adView == null) break lookup;
            // The ad view is wrapped in its own binding as soon as it is found, before the other
            // views are checked.
            AdContainerBinding adBinding = AdContainerBinding.bind(adView);
            missingId = R.id.ad;
            LinearLayout firstAddButton = AppUtils.findChildViewById(root, R.id.ad);
            if (firstAddButton == null) break lookup;
            missingId = R.id.ae;
            LinearLayout secondAddButton = AppUtils.findChildViewById(root, R.id.ae);
            if (secondAddButton == null) break lookup;
            missingId = R.id.header;
            View headerView = AppUtils.findChildViewById(root, R.id.header);
            if (headerView == null) break lookup;
            HeaderBinding header = HeaderBinding.bind(headerView);
            missingId = R.id.content_layout;
            // Only checked for presence and not kept in the binding.
            if ((LinearLayout) AppUtils.findChildViewById(root, R.id.content_layout) == null) break lookup;
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            missingId = R.id.rv_emergency_contacts;
            RecyclerView recyclerView = AppUtils.findChildViewById(root, R.id.rv_emergency_contacts);
            if (recyclerView == null) break lookup;

            binding = new ListScreenBinding(rootLayout, adBinding, firstAddButton, secondAddButton, header, recyclerView, 0);
            setContentView(rootLayout);
            View mainView = findViewById(R.id.main);
            WindowInsetsListener insetsListener = new WindowInsetsListener(11);
            ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
            ContactHelper.setupActivity(self);
            
            // Set header title
            ((TextView) ((HeaderBinding) binding.header).title).setText(getString(R.string.reminder_manager));
            
            // Setup RecyclerView
            ((RecyclerView) binding.recyclerView).setLayoutManager(new LinearLayoutManager(this));
            
            // Initialize ViewModel
            viewModel = new ViewModelProvider(this).get(ContactViewModel.class);
            
            // Native ad, configured through shared preferences
            boolean adStart = ((SharedPreferences) AppSettings.getInstance().prefs)
                    .getBoolean("emergency_contact_activity_ad_start", false);
            // With the defaults, a missing type reads as "" and no ad loads. An ad loads only when
            // the type is non-empty and the start flag is true.
            String adType = ((SharedPreferences) AppSettings.getInstance().prefs)
                    .getString("emergency_contact_activity_ad_type", "");

            if (!adType.isEmpty()) {
                if (adStart) {
                    ShimmerFrameLayout shimmerContainer = null;

                    // Type names match case-insensitively, so "Large" picks largeShimmer. An
                    // unrecognised type such as "banner" still reaches showNativeAd, with a null
                    // shimmer.
                    if (adType.equalsIgnoreCase("large")) {
                        shimmerContainer = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).largeShimmer;

                    } else if (adType.equalsIgnoreCase("medium")) {
                        shimmerContainer = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).mediumShimmer;

                    } else if (adType.equalsIgnoreCase("small")) {
                        shimmerContainer = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).smallShimmer;

                    } else if (adType.equalsIgnoreCase("video")) {
                        shimmerContainer = (ShimmerFrameLayout) ((AdContainerBinding) binding.adContainer).videoShimmer;

                    }

                    NativeAdManager.getInstance().showNativeAd(self,
                            (FrameLayout) ((AdContainerBinding) binding.adContainer).adFrame, shimmerContainer, adType);
                }

            }

            // Setup adapter
            ContactListAdapter contactAdapter = new ContactListAdapter(1);
            contactAdapter.context = self;
            contactAdapter.items = contacts;
            adapter = contactAdapter;
            ((RecyclerView) binding.recyclerView).setAdapter(contactAdapter);
            
            // Observe the contact list
            viewModel.getAllContacts().observe(this, new ContactListObserver(this,2));
            
            // Set click listeners
            getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this,4));
            ((ImageView) ((HeaderBinding) binding.header).backButton).setOnClickListener(this);
            ((LinearLayout) binding.firstAddButton).setOnClickListener(this);
            ((LinearLayout) binding.secondAddButton).setOnClickListener(this);
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == R.id.header_back_button) {
            // Sends the header button through the dispatcher, so the BackPressCallback registered
            // in onCreate handles it the same way as a system back press.
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.ad || id == R.id.ae) {
            AdManager.getInstance().showAd(self, new ActionHandler(this,9));
        }
    }
}
