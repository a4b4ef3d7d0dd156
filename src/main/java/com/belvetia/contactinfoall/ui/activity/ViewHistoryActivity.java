/*
 * Shows the call history for one phone number, under a header of actions for the matching contact.
 * onCreate binds the views by hand, sends every header click to this activity, registers the
 * result launcher and back callback, and may start a native ad. onResume reads the number from the
 * launching intent and rebuilds the header, the popup menu and the history list on every resume.
 * It fills the shared fields phoneNumber, contactId, isFavorite, firstPhoneNumber and moreMenu,
 * which onClick reads later. A call needs two phone permissions, and the call is retried from
 * onRequestPermissionsResult once both are granted.
 */
package com.belvetia.contactinfoall.ui.activity;

import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import ads.AdManager;
import ads.NativeAdManager;

import androidx.core.content.ContextCompat;

import databinding.HeaderBinding;
import databinding.ConfirmDialogBinding;
import bindings.ViewHistoryBinding;

import androidx.core.content.res.ResourcesCompat;

import app.calls.BackPressCallback;
import app.calls.DefaultAppActivity;
import app.calls.ViewHistoryMenuListener;
import app.calls.ViewHistoryResultListener;

import dao.ContactDao;

import app.calllog.ContactsAdapter;

import androidx.core.view.ViewCompat;

import helpers.ContactHelper;

import app.handlers.ActionHandler;

import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.room.ContactDatabase;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.activity.result.ActivityResultLauncher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Acts as the click listener for all nine header and action views. onClick tells them apart by
 * view identity or by resource id.
 */
public class ViewHistoryActivity extends DefaultAppActivity implements View.OnClickListener {
    /**
     * Set once in onCreate, and only when every required view was found, so later methods can cast
     * its fields without null checks.
     */
    public ViewHistoryBinding binding;

    /**
     * Filled in onResume for a known contact. The favourite click flips it only after the provider
     * update reports changed rows.
     */
    public boolean isFavorite;
    public ActivityResultLauncher<Intent> resultLauncher;
    public String phoneNumber;
    public ContactDao contactDao;
    public ConfirmDialogBinding dialogBinding;
    /**
     * Cleared on every resume, then given at most one item: the current number with its label. It
     * is passed to the blocked-state check.
     */
    public final ArrayList<PhoneItem> phoneItems = new ArrayList<>();
    public Dialog dialog;
    public String contactName;
    public String contactId;
    /**
     * Set only when the contact has at least one number. The star button reads it and is enabled
     * only in that case.
     */
    public String firstPhoneNumber;
    /**
     * Read only to choose between the block and unblock title of the menu item.
     */
    public boolean isBlocked;
    /**
     * Built in onResume only for a known contact. onClick styles it and shows it when the menu
     * button is tapped.
     */
    public android.widget.PopupMenu moreMenu;
    public final ViewHistoryActivity self = this;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(self);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent. It becomes the content view only after every lookup below has
        // succeeded.
        View root = layoutInflater.inflate(R.layout.activity_view_history, null, false);
        // bind the layout's views by hand; a missing required view aborts with its resource name
        ViewHistoryBinding viewBinding = null;
        ConstraintLayout rootLayout = null;
        // Always holds the id of the most recent lookup, so on failure it names the first missing
        // view. For example, if dialer is found but first_phn_no_caller is not, it stops at
        // R.id.first_phn_no_caller.
        int missingId = R.id.ad_layout;
        View adView = AppUtils.findChildViewById(root, R.id.ad_layout);
        if (adView != null) {
            // The ad layout is bound with the same binding class and kept as adContainer. onCreate
            // reads its fields back when it shows an ad.
            ViewHistoryBinding adBinding = ViewHistoryBinding.bind(adView);
            missingId = R.id.dialer;
            ImageView dialerButton = AppUtils.findChildViewById(root, R.id.dialer);
            if (dialerButton != null) {
                missingId = R.id.first_phn_no_caller;
                ImageView firstNumberCallButton = AppUtils.findChildViewById(root, R.id.first_phn_no_caller);
                if (firstNumberCallButton != null) {
                    missingId = R.id.msgs;
                    ImageView messageButton = AppUtils.findChildViewById(root, R.id.msgs);
                    if (messageButton != null) {
                        missingId = R.id.watsapp;
                        ImageView whatsAppButton = AppUtils.findChildViewById(root, R.id.watsapp);
                        if (whatsAppButton != null) {
                            missingId = R.id.constraint_header;
                            // This view, and later linearLayout and tv_history_title, is only
                            // checked for presence and is never stored.
                            if (AppUtils.findChildViewById(root, R.id.constraint_header) != null) {
                                missingId = R.id.hearder_layout;
                                View cardView = AppUtils.findChildViewById(root, R.id.hearder_layout);
                                if (cardView != null) {
                                    HeaderBinding cardBinding = HeaderBinding.bind(cardView);
                                    missingId = R.id.iv_profile;
                                    CircleImageView avatar = AppUtils.findChildViewById(root, R.id.iv_profile);
                                    if (avatar != null) {
                                        missingId = R.id.linearLayout;
                                        if (AppUtils.findChildViewById(root, R.id.linearLayout) != null) {
                                            // The root must be a ConstraintLayout, or this cast
                                            // throws ClassCastException before any further lookup.
                                            rootLayout = (ConstraintLayout) root;
                                            missingId = R.id.recyclerViewHistory;
                                            RecyclerView historyList = AppUtils.findChildViewById(root, R.id.recyclerViewHistory);
                                            if (historyList != null) {
                                                missingId = R.id.tv_history_title;
                                                if (AppUtils.findChildViewById(root, R.id.tv_history_title) != null) {
                                                    missingId = R.id.tv_name;
                                                    TextView nameText = AppUtils.findChildViewById(root, R.id.tv_name);
                                                    if (nameText != null) {
                                                        missingId = R.id.tv_number;
                                                        TextView numberText = AppUtils.findChildViewById(root, R.id.tv_number);
                                                        if (numberText != null) {
                                                            // Reached only after all thirteen lookups succeed.
                                                            // Any failure leaves viewBinding null.
                                                            viewBinding = new ViewHistoryBinding();
                                                            viewBinding.adContainer = adBinding;
                                                            viewBinding.dialerButton = dialerButton;
                                                            viewBinding.firstNumberCallButton = firstNumberCallButton;
                                                            viewBinding.messageButton = messageButton;
                                                            viewBinding.whatsAppButton = whatsAppButton;
                                                            viewBinding.contactCard = cardBinding;
                                                            viewBinding.avatar = avatar;
                                                            viewBinding.historyList = historyList;
                                                            viewBinding.nameText = nameText;
                                                            viewBinding.numberText = numberText;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (viewBinding == null) {
            // Turns the remembered id into its resource name for the exception message.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = viewBinding;
        // Must come before findViewById(R.id.main), because that lookup searches the content view
        // set here.
        setContentView(rootLayout);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main),
                new WindowInsetsListener(21));
        ContactHelper.setupActivity(self);

        ((ImageView) ((HeaderBinding) binding.contactCard).backButton).setOnClickListener(this);
        ((ImageView) binding.dialerButton).setOnClickListener(this);
        ((ImageView) binding.messageButton).setOnClickListener(this);
        ((ImageView) binding.whatsAppButton).setOnClickListener(this);
        ((ImageView) binding.firstNumberCallButton).setOnClickListener(this);
        ((ImageView) ((HeaderBinding) binding.contactCard).favoriteButton).setOnClickListener(this);
        ((LinearLayout) ((HeaderBinding) binding.contactCard).addContactCard).setOnClickListener(this);
        ((ImageView) ((HeaderBinding) binding.contactCard).themeButton).setOnClickListener(this);
        ((ImageView) ((HeaderBinding) binding.contactCard).menuButton).setOnClickListener(this);
        // Registered in onCreate because a result launcher has to be registered before the
        // activity is started. The listener receives whatever result comes back.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ViewHistoryResultListener(this));
        getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(this, 11));
        // The ad runs only when the flag is true and the type is non-empty. With both keys
        // missing, the defaults false and "" skip the ad.
        boolean isAdEnabled = ((SharedPreferences) AppSettings.getInstance().preferences).getBoolean("view_history_activity_ad_start", false);
        String adType = ((SharedPreferences) AppSettings.getInstance().preferences).getString("view_history_activity_ad_type", "");
        if (!adType.isEmpty() && isAdEnabled) {
            // the ad layout is bound through the same binding class; its shimmer placeholders occupy these fields
            ViewHistoryBinding adBinding = (ViewHistoryBinding) binding.adContainer;
            com.facebook.shimmer.ShimmerFrameLayout shimmerFrameLayout = null;
            // The type is matched ignoring case, so "Large" and "large" pick the same placeholder.
            // An unknown type leaves the shimmer null, and that null is still passed to
            // showNativeAd.
            if (adType.equalsIgnoreCase("large")) {
                shimmerFrameLayout = (ShimmerFrameLayout) adBinding.contactCard;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.ad_shimmer_drawable));
            } else if (adType.equalsIgnoreCase("medium")) {
                shimmerFrameLayout = (ShimmerFrameLayout) adBinding.avatar;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.ad_shimmer_drawable));
            } else if (adType.equalsIgnoreCase("small")) {
                shimmerFrameLayout = (ShimmerFrameLayout) adBinding.historyList;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.ad_shimmer_drawable));
            } else if (adType.equalsIgnoreCase("video")) {
                shimmerFrameLayout = (ShimmerFrameLayout) adBinding.nameText;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.ad_shimmer_drawable));
            }
            // The shimmer placeholder already has its background when the ad request starts. The
            // container gets the same drawable right after.
            NativeAdManager.getInstance().showNativeAd(self, (FrameLayout) adBinding.adContainer, shimmerFrameLayout, adType);
            ((FrameLayout) adBinding.adContainer).setBackground(getDrawable(R.drawable.ad_shimmer_drawable));
        }
    }

    /**
     * Runs on every return to the screen, so the header, favourite state, block title and list
     * reflect any change made elsewhere.
     */
    @Override
    public final void onResume() {
        super.onResume();
        phoneNumber = getIntent().getStringExtra("contact_number");
        // Clearing first keeps repeated resumes from piling up entries. Only one item is added
        // further down.
        phoneItems.clear();
        ContactDatabase db = ContactDatabase.getInstance(getApplication());
        contactDao = db.contactDao();
        // History is loaded before the contact branch, so the list is shown for both known and
        // unknown numbers.
        ArrayList historyItems = AppUtils.getCallHistory(self, phoneNumber);
        contactName = ContactHelper.findContactName(self, phoneNumber);
        // A null name means no contact matches the number. The header then shows only the number,
        // swaps the action row for the add-contact card and disables the star.
        if (contactName == null) {
            ((TextView) binding.nameText).setVisibility(View.GONE);
            ((TextView) binding.numberText).setText(phoneNumber);
            ((LinearLayout) ((HeaderBinding) binding.contactCard).contactActions).setVisibility(View.GONE);
            ((LinearLayout) ((HeaderBinding) binding.contactCard).addContactCard).setVisibility(View.VISIBLE);
            ((ImageView) binding.firstNumberCallButton).setImageResource(R.drawable.black_star);
            ((ImageView) binding.firstNumberCallButton).setEnabled(false);
        } else {
            ((TextView) binding.nameText).setVisibility(View.VISIBLE);
            ((TextView) binding.nameText).setText(contactName);
            ((TextView) binding.nameText).setSelected(true);
            ((TextView) binding.numberText).setText(phoneNumber);
            ((LinearLayout) ((HeaderBinding) binding.contactCard).contactActions).setVisibility(View.VISIBLE);

            ((LinearLayout) ((HeaderBinding) binding.contactCard).addContactCard).setVisibility(View.GONE);
            // The contact ID is resolved from the phone number, so a contact that shares the
            // display name is never taken for this one.
            contactId = ContactHelper.findContactId(self, phoneNumber);
            // This is the field value that the favourite click later toggles.
            isFavorite = ContactHelper.isContactFavorite(self, contactId);
            ((ImageView) ((HeaderBinding) binding.contactCard).favoriteButton).setImageResource(
                    isFavorite ? R.drawable.favorite_icon_filled : R.drawable.favorite_icon);

            // The number and its label become the single PhoneItem used by the blocked-state
            // check.
            String label = ContactHelper.getPhoneLabel(self, phoneNumber);
            phoneItems.add(new PhoneItem(phoneNumber, label));
            Bitmap bitmap = ContactHelper.loadContactPhoto(self, contactId);
            // If the contact has no photo, an initials bitmap is drawn instead, using colours from
            // resources and the display name looked up by contact id.
            if (bitmap != null) {
                ((CircleImageView) binding.avatar).setImageBitmap(bitmap);
            } else {
                int bgColor = getColor(R.color.material_on_primary_emphasis_high_type);
                int textColor = getColor(R.color.material_color_light_blue_400);
                String contactName = ContactHelper.getDisplayName(self, contactId);
                Bitmap initialsAvatar = ContactHelper.createAvatar(bgColor, textColor, contactName);
                ((CircleImageView) binding.avatar).setImageBitmap(initialsAvatar);
            }
            // The name lookup by id replaces the name found by number, so the title shows the
            // contact's display name.
            contactName = ContactHelper.getDisplayName(self, contactId);
            ((TextView) binding.nameText).setText(contactName);
            ArrayList<String> numbers = ContactHelper.getContactNumbers(self, contactId);
            // With numbers such as [first, second], the star dials the first one. An empty list
            // shows the black star and disables the button.
            if (!numbers.isEmpty()) {
                firstPhoneNumber = numbers.get(0);
                ((ImageView) binding.firstNumberCallButton).setImageResource(R.drawable.yellow_star);
                ((ImageView) binding.firstNumberCallButton).setEnabled(true);
            } else {
                ((ImageView) binding.firstNumberCallButton).setImageResource(R.drawable.black_star);
                ((ImageView) binding.firstNumberCallButton).setEnabled(false);
            }
            // This local value drives only the icon. The field set earlier in this method is what
            // the favourite click reads.
            boolean isFavorite = ContactHelper.isContactFavorite(self, contactId);
            if (isFavorite) {
                ((ImageView) ((HeaderBinding) binding.contactCard).favoriteButton).setImageResource(R.drawable.favorite_icon_filled);
            } else {
                ((ImageView) ((HeaderBinding) binding.contactCard).favoriteButton).setImageResource(R.drawable.favorite_icon);
            }
            // A fresh popup is built on each resume and anchored to the header's menu button.
            moreMenu = new android.widget.PopupMenu(self, (ImageView) ((HeaderBinding) binding.contactCard).menuButton);
            moreMenu.getMenuInflater().inflate(R.menu.view_history_menu, moreMenu.getMenu());
            // If the device cannot block numbers, the item keeps the title from the menu resource
            // and isBlocked is not updated.
            if (ContactHelper.canBlockNumbers(self)) {
                isBlocked = ContactHelper.isBlocked(self, phoneItems);
                MenuItem blockContactItem = moreMenu.getMenu().findItem(R.id.action_blockContact);
                if (blockContactItem != null) {
                    if (isBlocked) {
                        blockContactItem.setTitle(getString(R.string.unblock));
                    } else {
                        blockContactItem.setTitle(getString(R.string.block));
                    }
                }
            }
        }

        ((RecyclerView) binding.historyList).setLayoutManager(new LinearLayoutManager(ViewHistoryActivity.this));
        // A new adapter replaces the previous one on each resume, so the list always shows the
        // history loaded in this pass.
        ContactsAdapter contactsAdapter = new ContactsAdapter(self, historyItems, 1);
        ((RecyclerView) binding.historyList).setAdapter(contactsAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button is matched by view identity, and every other view by id. Through the
        // dispatcher, the callback registered in onCreate runs.
        if (v == ((HeaderBinding) binding.contactCard).backButton) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.dialer) {
            // Calling goes through the permission check, which either calls at once or asks for
            // permissions first.
            requestCallPermissionAndCall();
        } else if (id == R.id.msgs) {
            ContactHelper.sendSms(self, phoneNumber);
        } else if (id == R.id.watsapp) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a messaging web link built from the raw number. If no activity can handle
                // it, the exception is caught and a toast is shown.
                intent.setData(Uri.parse("https://wa.me/" + phoneNumber));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(self, getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.first_phn_no_caller) {
            // Safe to reach only when the star is enabled, which onResume allows only after
            // firstPhoneNumber was set.
            ContactHelper.dialFirstNumber(self, firstPhoneNumber);
        } else if (id == R.id.iv_theme) {
            // Shows an ad first. The listener runs afterwards.
            AdManager.getInstance().showAd(self, new ViewHistoryResultListener(this));
        } else if (id == R.id.icon_favorite) {
            // The new state is computed first but stored only when at least one row was updated.
            // Otherwise the field and icon keep the old state. For example, true becomes false
            // only if setFavorite returns more than zero.
            boolean newStatus = !isFavorite;
            int rowsUpdated = ContactHelper.setFavorite(self, contactId, newStatus);
            if (rowsUpdated > 0) {
                isFavorite = newStatus;
                ((ImageView) ((HeaderBinding) binding.contactCard).favoriteButton).setImageResource(
                        isFavorite ? R.drawable.favorite_icon_filled : R.drawable.favorite_icon);
            }
        } else if (id == R.id.dial_card) {
            // The add-contact card shows an ad first and then hands control to the action handler.
            AdManager.getInstance().showAd(self, new ActionHandler(this, 18));
        } else if (id == R.id.three_dot_menu_icon_callactivity) {
            // force the popup to show item icons and use a custom background
            try {
                // Reaches the popup's private helper through reflection. If the field or either
                // method is missing, the catch prints the trace and the menu still opens without
                // icons or a custom background.
                java.lang.reflect.Field field = android.widget.PopupMenu.class.getDeclaredField("mPopup");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(moreMenu);
                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                java.lang.reflect.Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                setForceIcons.invoke(menuPopupHelper, true);
                java.lang.reflect.Method getListView = classPopupHelper.getMethod("getListView");
                android.widget.ListView listView = (android.widget.ListView) getListView.invoke(menuPopupHelper);
                if (listView != null) {
                    listView.setBackground(ContextCompat.getDrawable(self, R.drawable.popup_background));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every item title is recoloured and given the font each time the menu opens. Each
            // pass wraps the current title in a new spannable.
            Typeface typeface = (ResourcesCompat.getFont(self, R.font.product_sans));
            Menu menu = moreMenu.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                SpannableString spannableString = new SpannableString(item.getTitle());
                spannableString.setSpan(new ForegroundColorSpan(self.getColor(R.color.materialized_on_tertiary_container_disabled)), 0, spannableString.length(), 0);
                spannableString.setSpan(new TypefaceSpan(typeface), 0, spannableString.length(), 0);
                item.setTitle(spannableString);
            }

            // The click listener is set before show, so item clicks reach the menu listener from
            // the first opening.
            moreMenu.setOnMenuItemClickListener(new ViewHistoryMenuListener(this));
            moreMenu.show();
        }
    }

    /**
     * A call is placed only if both CALL_PHONE and ANSWER_PHONE_CALLS are granted. Otherwise both
     * are requested with code 1, and the answer arrives in onRequestPermissionsResult.
     */
    public final void requestCallPermissionAndCall() {
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(self, android.Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            ContactHelper.placeCall(self, phoneNumber);
        } else {
            ActivityCompat.requestPermissions(
                    self,
                    new String[]{Manifest.permission.CALL_PHONE, android.Manifest.permission.ANSWER_PHONE_CALLS},
                    1
            );
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 1, the call request, is handled here. Other codes get just the superclass
        // handling.
        if (requestCode == 1) {
            // An empty result array counts as not granted, as when the request is cancelled. For
            // [GRANTED, DENIED] the loop leaves false and the toast is shown.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                // Calling back into the permission method checks the permissions again before
                // placing the call to phoneNumber.
                requestCallPermissionAndCall();
            } else {
                Toast.makeText(self, getString(R.string.phone_permission_required), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
