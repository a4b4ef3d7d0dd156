/*
 * Shows one contact, picked by the "contact_id" intent extra, and offers call, SMS, WhatsApp,
 * share, favorite, ringtone and block actions for it. onCreate binds and checks the layout's
 * views, routes every clickable view to the single onClick, registers the ringtone picker, opens
 * the contact DAO and a one-thread executor, and may start a native ad. onResume reloads the
 * contact each time the screen comes to the front and fills the shared fields (contactId,
 * displayName, phoneItems, primaryNumber, isFavorite, isBlocked). onClick and its helpers read
 * those fields, so the actions work on the data from the latest onResume. The dialog field holds
 * at most one dialog from this class, because each new dialog dismisses the one that is showing.
 */
package com.belvetia.contactinfoall.ui.activity;

import common.AppSettings;

import app.calllog.RecycleBinAdapter;
import app.calllog.PhoneNumberAdapter;
import app.calllog.DialogAction;

import ads.NativeAdManager;
import ads.AdManager;

import androidx.core.content.ContextCompat;

import databinding.ActivityViewContactBinding;
import databinding.ConfirmDialogBinding;
import databinding.HeaderBinding;
import databinding.AdContainerBinding;

import dao.ContactDao;

import app.calls.BackPressCallback;
import app.calls.ViewContactClickListener;
import app.calls.ViewContactRingtoneListener;
import app.calls.DefaultAppActivity;

import androidx.core.view.ViewCompat;

import app.handlers.ActionHandler;

import helpers.ContactHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import com.belvetia.contactinfoall.room.ContactDatabase;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.activity.result.ActivityResultLauncher;

import app.dispatch.DispatchTask;

import app.listeners.WindowInsetsListener;

import util.WindowUtils;

import androidx.core.app.ActivityCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One onClick serves every clickable view registered in onCreate and picks its branch by view id.
 */
public class ViewContactActivity extends DefaultAppActivity implements View.OnClickListener {
    /**
     * Alias of this, handed to helpers and listener objects as their context and owner.
     */
    public final ViewContactActivity self = this;
    public ActivityViewContactBinding binding;
    /**
     * Holds the root, close button and number list of the number chooser; showPhoneChooser
     * rebuilds it on each call.
     */
    public AppSettings phoneChooserBinding;
    /**
     * Holds the chooser or options dialog that was opened last; a showing one is dismissed before
     * it is replaced.
     */
    public Dialog dialog;
    public ConfirmDialogBinding optionsBinding;
    /**
     * Set in onResume and flipped in onClick; the favorite and block labels are kept in step with
     * these flags.
     */
    public boolean isFavorite, isBlocked;
    /**
     * Numbers looked up by display name. The list starts empty, so the call, SMS and WhatsApp
     * handlers do nothing until onResume finds numbers.
     */
    public ArrayList<PhoneItem> phoneItems = new ArrayList<>();
    public String displayName;
    /**
     * Registered in onCreate, since AndroidX requires result launchers to be registered before the
     * activity is started.
     */
    public ActivityResultLauncher<Intent> ringtonePickerLauncher;

    public ContactDao contactDao;
    /**
     * A single thread, so queued recent-viewed writes run one at a time, in the order they were
     * submitted, off the main thread.
     */
    public ExecutorService executor;
    public String contactId;
    /**
     * The first number from getContactNumbers; only the primary action button uses it.
     */
    public String primaryNumber;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable edge-to-edge display
        EdgeToEdge.enable(this);

        // Bind the layout's views; a missing one is reported by its resource name
        View root = getLayoutInflater().inflate(R.layout.activity_view_contact, null, false);
        // Each required view is looked up and checked. If one is missing, a NullPointerException
        // naming its resource is thrown, so a layout mismatch fails here and not on a later click.
        View adContainerView = AppUtils.findChildViewById(root, R.id.ad_container);
        if (adContainerView == null) {
            throw missingView(root, R.id.ad_container);
        }
        AdContainerBinding adContainer = AdContainerBinding.bind(adContainerView);
        LinearLayout blockLayout = AppUtils.findChildViewById(root, R.id.block_layout);
        if (blockLayout == null) {
            throw missingView(root, R.id.block_layout);
        }
        ImageView callButton = AppUtils.findChildViewById(root, R.id.call_button);
        if (callButton == null) {
            throw missingView(root, R.id.call_button);
        }
        LinearLayout optionsLayout = AppUtils.findChildViewById(root, R.id.options_layout);
        if (optionsLayout == null) {
            throw missingView(root, R.id.options_layout);
        }
        LinearLayout adLayout = AppUtils.findChildViewById(root, R.id.ad_layout);
        if (adLayout == null) {
            throw missingView(root, R.id.ad_layout);
        }
        LinearLayout favoriteLayout = AppUtils.findChildViewById(root, R.id.favorite_layout);
        if (favoriteLayout == null) {
            throw missingView(root, R.id.favorite_layout);
        }
        ImageView primaryActionButton = AppUtils.findChildViewById(root, R.id.primary_action_button);
        if (primaryActionButton == null) {
            throw missingView(root, R.id.primary_action_button);
        }
        ImageView smsButton = AppUtils.findChildViewById(root, R.id.sms_button);
        if (smsButton == null) {
            throw missingView(root, R.id.sms_button);
        }
        LinearLayout ringtoneLayout = AppUtils.findChildViewById(root, R.id.ringtone_layout);
        if (ringtoneLayout == null) {
            throw missingView(root, R.id.ringtone_layout);
        }
        LinearLayout shareLayout = AppUtils.findChildViewById(root, R.id.share_layout);
        if (shareLayout == null) {
            throw missingView(root, R.id.share_layout);
        }
        ImageView whatsappButton = AppUtils.findChildViewById(root, R.id.whatsapp_button);
        if (whatsappButton == null) {
            throw missingView(root, R.id.whatsapp_button);
        }
        // The header, actions and info layouts are only checked for presence; they are not stored
        // in the binding.
        if ((ConstraintLayout) AppUtils.findChildViewById(root, R.id.header_layout) == null) {
            throw missingView(root, R.id.header_layout);
        }
        View contactCardView = AppUtils.findChildViewById(root, R.id.contact_card);
        if (contactCardView == null) {
            throw missingView(root, R.id.contact_card);
        }
        HeaderBinding contactCard = HeaderBinding.bind(contactCardView);
        CircleImageView avatar = AppUtils.findChildViewById(root, R.id.avatar);
        if (avatar == null) {
            throw missingView(root, R.id.avatar);
        }
        if ((LinearLayout) AppUtils.findChildViewById(root, R.id.actions_layout) == null) {
            throw missingView(root, R.id.actions_layout);
        }
        if ((LinearLayout) AppUtils.findChildViewById(root, R.id.info_layout) == null) {
            throw missingView(root, R.id.info_layout);
        }
        // The layout's root view must be a ConstraintLayout, or this cast throws.
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        RecyclerView phoneList = AppUtils.findChildViewById(root, R.id.phone_list);
        if (phoneList == null) {
            throw missingView(root, R.id.phone_list);
        }
        TextView blockText = AppUtils.findChildViewById(root, R.id.block_text);
        if (blockText == null) {
            throw missingView(root, R.id.block_text);
        }
        TextView favoriteText = AppUtils.findChildViewById(root, R.id.favorite_text);
        if (favoriteText == null) {
            throw missingView(root, R.id.favorite_text);
        }
        TextView nameText = AppUtils.findChildViewById(root, R.id.name_text);
        if (nameText == null) {
            throw missingView(root, R.id.name_text);
        }
        // Built only after every check has passed, so none of the views passed in is null.
        binding = new ActivityViewContactBinding(rootLayout, adContainer, blockLayout, callButton,
                optionsLayout, adLayout, favoriteLayout, primaryActionButton, smsButton,
                ringtoneLayout, shareLayout, whatsappButton, contactCard, avatar,
                phoneList, blockText, favoriteText, nameText);
        setContentView(rootLayout);

        // Handle insets
        View mainLayout = findViewById(R.id.main_view);
        ViewCompat.setOnApplyWindowInsetsListener(
                mainLayout,
                new WindowInsetsListener(20)
        );

        ContactHelper.setupActivity ( self );

        // Set click listeners
        ((ImageView) binding.contactCard.backButton).setOnClickListener(this);
        binding.adLayout.setOnClickListener(this);
        binding.callButton.setOnClickListener(this);
        binding.smsButton.setOnClickListener(this);
        binding.whatsappButton.setOnClickListener(this);
        binding.primaryActionButton.setOnClickListener(this);
        binding.optionsLayout.setOnClickListener(this);
        binding.shareLayout.setOnClickListener(this);
        binding.favoriteLayout.setOnClickListener(this);
        binding.ringtoneLayout.setOnClickListener(this);
        binding.blockLayout.setOnClickListener(this);
        // The picker result goes to a ViewContactRingtoneListener that holds this activity.
        ringtonePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ViewContactRingtoneListener(self)
        );

        contactDao = ContactDatabase.getInstance(getApplication()).contactDao();
        executor = Executors.newSingleThreadExecutor();
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(self, new BackPressCallback(self, 10));

        // The ad loads only when the start flag is true and the type is non-empty. The type
        // matches without regard to case, so "Medium" selects the medium shimmer. A type such as
        // "banner" matches no branch, and showNativeAd is then called with a null shimmer.
        boolean adStart = ((SharedPreferences) AppSettings.getInstance().content).getBoolean("view_contact_activity_ad_start", false);
        String adType = ((SharedPreferences) AppSettings.getInstance().content).getString("view_contact_activity_ad_type", "");
        if (!adType.isEmpty() && adStart) {
            ShimmerFrameLayout shimmerFrameLayout = null;
            if (adType.equalsIgnoreCase("large")) {
                shimmerFrameLayout = (ShimmerFrameLayout) binding.adContainer.largeShimmer;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.shimmer_drawable));
            } else if (adType.equalsIgnoreCase("medium")) {
                shimmerFrameLayout = (ShimmerFrameLayout) binding.adContainer.mediumShimmer;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.shimmer_drawable));
            } else if (adType.equalsIgnoreCase("small")) {
                shimmerFrameLayout = (ShimmerFrameLayout) binding.adContainer.smallShimmer;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.shimmer_drawable));
            } else if (adType.equalsIgnoreCase("video")) {
                shimmerFrameLayout = (ShimmerFrameLayout) binding.adContainer.videoShimmer;
                shimmerFrameLayout.setBackground(getDrawable(R.drawable.shimmer_drawable));
            }
            NativeAdManager.getInstance().showNativeAd(self, (FrameLayout) binding.adContainer.adFrame, shimmerFrameLayout, adType);
            ((FrameLayout) binding.adContainer.adFrame).setBackground(getDrawable(R.drawable.shimmer_drawable));
        }
    }

    /**
     * Returns the exception instead of throwing it, so callers write "throw missingView(...)" and
     * the compiler sees that the path ends there. The message uses the full resource name of the
     * id.
     */
    private static NullPointerException missingView(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read again on every resume; if the extra is absent, the null id is passed on to every
        // helper below.
        contactId = getIntent().getStringExtra("contact_id");
        // Without a stored photo, an avatar is drawn from the display name in black and grey.
        Bitmap photo = ContactHelper.loadContactPhoto(self, contactId);
        if (photo != null) {
            binding.avatar.setImageBitmap(photo);
        } else {
            binding.avatar.setImageBitmap(ContactHelper.createAvatar(getColor(R.color.black), getColor(R.color.grey_5), ContactHelper.getDisplayName(self, contactId)));
        }

        displayName = ContactHelper.getDisplayName(self, contactId);
        binding.nameText.setText(displayName);
        binding.nameText.setSelected(true);

        // With a null name, no recent entry is queued, and phoneItems and the list's adapter keep
        // what they held before, which is empty on the first resume.
        if (displayName != null) {
            // Stamped with the current time and handed to the executor, so the database write runs
            // off the main thread.
            RecentViewedContact recentViewedContact = new RecentViewedContact(contactId, displayName, System.currentTimeMillis());
            executor.execute(new DispatchTask(7, self, recentViewedContact));

            phoneItems = ContactHelper.getPhoneItems(self, displayName);
            // An adapter is set only for a non-empty result, so an empty lookup leaves any earlier
            // adapter in place.
            if (!phoneItems.isEmpty()) {
                binding.phoneList.setLayoutManager(new LinearLayoutManager(self));
                RecycleBinAdapter adapter = new RecycleBinAdapter(self, phoneItems, new ViewContactRingtoneListener ( self ), 4);
                binding.phoneList.setAdapter(adapter);
            }
        }

        // A lookup by contact id, separate from phoneItems. For example, numbers ["5551", "5552"]
        // set primaryNumber to "5551" and enable the button. An empty list disables it, and
        // primaryNumber keeps its earlier value.
        ArrayList<String> numbers = ContactHelper.getContactNumbers(self, contactId);
        if (!numbers.isEmpty()) {
            primaryNumber = numbers.get(0);
            binding.primaryActionButton.setImageResource(R.drawable.ic_phone_profile);
            binding.primaryActionButton.setEnabled(true);
        } else {
            binding.primaryActionButton.setImageResource(R.drawable.ic_dialpad);
            binding.primaryActionButton.setEnabled(false);
        }

        isFavorite = ContactHelper.isContactFavorite(self, contactId);
        if (isFavorite) {
            binding.favoriteText.setText(getString(R.string.remove_fav));
        } else {
            binding.favoriteText.setText(getString(R.string.add_fav));
        }

        // Block state is read only where blocking is possible; otherwise isBlocked and the label
        // keep their earlier values. The check uses the phoneItems just loaded.
        if (ContactHelper.canBlockNumbers(self)) {
            isBlocked = ContactHelper.isBlocked(self, phoneItems);
            if (isBlocked) {
                binding.blockText.setText(getString(R.string.unblock));
            } else {
                binding.blockText.setText(getString(R.string.block));
            }
        }
    }

    /**
     * The call needs both CALL_PHONE and ANSWER_PHONE_CALLS. If either is missing, both are
     * requested with code 1 and no call is placed; this method does not keep the number for later.
     */
    public final void callPhoneNumber(String number) {
        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(self, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
            ContactHelper.placeCall(self, number);
        } else {
            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS}, 1);
        }
    }

    public final void openWhatsApp(String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://wa.me/" + number));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String notInstalledString = getString(R.string.whatsapp_not_installed);
            Toast.makeText(self, notInstalledString, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The localized title that onClick passes (call, SMS or WhatsApp) goes to both the adapter's
     * type and the DialogAction, which are given the same phoneItems list.
     */
    public final void showPhoneChooser(String title) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(self);

        View dialogRoot = getLayoutInflater().inflate(R.layout.dialog_select_number, null, false);
        ImageView closeButton = AppUtils.findChildViewById(dialogRoot, R.id.close_button);
        if (closeButton == null) {
            throw missingView(dialogRoot, R.id.close_button);
        }
        RecyclerView numberList = AppUtils.findChildViewById(dialogRoot, R.id.number_list);
        if (numberList == null) {
            throw missingView(dialogRoot, R.id.number_list);
        }
        phoneChooserBinding = new AppSettings((ConstraintLayout) dialogRoot, closeButton, numberList, 3);

        // getWindow can return null, so the full-width layout and window background are set only
        // when there is a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowUtils.setBackground(0, dialog.getWindow());
        }
        dialog.setContentView((ConstraintLayout) phoneChooserBinding.content);
        dialog.setCancelable(true);

        ((ImageView) phoneChooserBinding.closeButton).setOnClickListener(new ViewContactClickListener(this, 0));

        ((RecyclerView) phoneChooserBinding.list).setLayoutManager(new LinearLayoutManager(self));
        // The adapter's fields are assigned directly; it receives the phoneItems list itself, not
        // a copy.
        DialogAction action = new DialogAction(10, this, title);
        PhoneNumberAdapter adapter = new PhoneNumberAdapter();
        adapter.context = self;
        adapter.phoneNumbers = phoneItems;
        adapter.type = title;
        adapter.actionHandler = action;
        ((RecyclerView) phoneChooserBinding.list).setAdapter(adapter);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back_button) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.ad_layout) {
            AdManager.getInstance().showAd(self, new ActionHandler(self, 16));
        } else if (id == R.id.call_button) {
            // Two or more numbers open the chooser, exactly one is called at once, and none does
            // nothing; the SMS and WhatsApp branches below follow the same rule.
            if (phoneItems.size() > 1) {
                showPhoneChooser(getString(R.string.call));
            } else if (!phoneItems.isEmpty()) {
                String firstNumber = phoneItems.get(0).getPhoneNumber();
                callPhoneNumber(firstNumber);
            }
        } else if (id == R.id.sms_button) {
            if (phoneItems.size() > 1) {
                showPhoneChooser(getString(R.string.sms));
            } else if (!phoneItems.isEmpty()) {
                ContactHelper.sendSms(self, phoneItems.get(0).getPhoneNumber());
            }
        } else if (id == R.id.whatsapp_button) {
            if (phoneItems.size() > 1) {
                showPhoneChooser(getString(R.string.whatsapp));
            } else if (!phoneItems.isEmpty()) {
                openWhatsApp(phoneItems.get(0).getPhoneNumber());
            }
        } else if (id == R.id.primary_action_button) {
            // Uses primaryNumber from onResume. The button is disabled when the contact has no
            // numbers, so this branch does not run with an empty number list.
            ContactHelper.dialFirstNumber(self, primaryNumber);
        } else if (id == R.id.options_layout) {
            // The options dialog replaces any dialog that is showing. Its three options each get a
            // ViewContactClickListener holding this activity.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(self);
            optionsBinding = ConfirmDialogBinding.inflate(getLayoutInflater());
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowUtils.setBackground(0, dialog.getWindow());
            }
            dialog.setContentView(optionsBinding.root);
            dialog.setCancelable(true);

            optionsBinding.optionOne.setOnClickListener(new ViewContactClickListener(this, 1));
            optionsBinding.optionTwo.setOnClickListener(new ViewContactClickListener(this, 2));
            optionsBinding.optionThree.setOnClickListener(new ViewContactClickListener(this, 3));

            dialog.show();
        } else if (id == R.id.share_layout) {
            // If exportVcard returns null, nothing is shared. The authority, package name plus
            // ".fileprovider", must match a provider declared for the app, or getUriForFile
            // throws.
            File vcardFile = ContactHelper.exportVcard(self, displayName, phoneItems);
            if (vcardFile != null) {
                Uri vcardUri = FileProvider.getUriForFile(self, getPackageName() + ".fileprovider", vcardFile);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/x-vcard");
                shareIntent.putExtra(Intent.EXTRA_STREAM, vcardUri);
                // The read grant lets the receiving app open the content URI of the exported file.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent, "Share ContactData"));
            }
        } else if (id == R.id.favorite_layout) {
            // The flag is flipped first, so the new value is both saved and shown. For example,
            // false becomes true, is saved as a favorite, and the label reads remove.
            isFavorite = !isFavorite;
            ContactHelper.setFavorite(self, contactId, isFavorite);
            if (isFavorite) {
                binding.favoriteText.setText(getString(R.string.remove_fav));
            } else {
                binding.favoriteText.setText(getString(R.string.add_fav));
            }
        } else if (id == R.id.ringtone_layout) {
            // Finds the contact's current ringtone so the picker can mark it. A null cursor, an
            // empty cursor or an unset custom ringtone falls back to the default ringtone URI.
            // With no contactId, no existing URI is passed.
            Uri currentRingtoneUri = null;
            if (contactId != null) {
                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
                Cursor cursor = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String ringtone = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.CUSTOM_RINGTONE));
                    cursor.close();
                    if (ringtone != null) {
                        currentRingtoneUri = Uri.parse(ringtone);
                    } else {
                        cursor.close();
                        currentRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                    }
                } else if (cursor != null) {
                    cursor.close();
                    currentRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                } else {
                    currentRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                }
            }
            // The picker offers default and silent entries; its result goes to the listener
            // registered in onCreate.
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");

            if (currentRingtoneUri != null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRingtoneUri);
            }
            ringtonePickerLauncher.launch(intent);
        } else if (id == R.id.block_layout) {
            // Does nothing where blocking is not possible. The action applies to every number in
            // phoneItems, and the flag flips after the label and toast, so label and flag stay in
            // step.
            if (ContactHelper.canBlockNumbers(self)) {
                if (isBlocked) {
                    ContactHelper.unblockNumbers(self, phoneItems);
                    binding.blockText.setText(getString(R.string.block));
                    Toast.makeText(self, getString(R.string.contact_unblocked), Toast.LENGTH_SHORT).show();
                } else {
                    ContactHelper.blockNumbers(self, phoneItems);
                    binding.blockText.setText(getString(R.string.unblock));
                    Toast.makeText(self, getString(R.string.contact_blocked), Toast.LENGTH_SHORT).show();
                }
                isBlocked = !isBlocked;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recent-viewed thread ends with the screen, after any write already queued.
        executor.shutdown();
    }
}
