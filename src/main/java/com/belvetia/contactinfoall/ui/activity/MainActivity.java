/*
 * Hosts the app's main tabbed screen and blocks it with a dialog when the device looks rooted or
 * has developer options turned on. onCreate builds the view binding and sets up analytics and ad
 * helpers. It sends the user to language selection or to the default-dialer prompt when those
 * steps are not done, and it restores the persisted counters and the last tab. Each onResume runs
 * the root probes and then the developer-options check, showing a non-cancelable dialog for
 * either; only when both pass and the tabs are not yet attached does it build the pager, the
 * custom tabs and their listeners. onCreate must run first because that setup reads tabTitles and
 * mainBinding.
 */
package com.belvetia.contactinfoall.ui.activity;

import listeners.TabConfigurer;
import app.listeners.WindowInsetsListener;

import settings.AppSettings;

import app.calllog.TabPagerAdapter;

import databinding.AdContainerBinding;
import bindings.EmergencyBinding;
import bindings.ErrorDialogBinding;
import bindings.ListScreenBinding;

import app.calls.BackPressCallback;
import app.calls.DefaultAppActivity;
import app.calls.MainMenuClickListener;
import app.calls.TabSelectionListener;

import app.adapter.Dispatcher;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import helpers.ContactHelper;

import util.WindowUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetia.contactinfoall.AppUtils;
import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.microsoft.clarity.Clarity;
import com.microsoft.clarity.ClarityConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.WeakHashMap;

import com.google.android.material.tabs.TabLayoutMediator;

/**
 * The activity is its own click listener, and only the add button is routed to onClick.
 */
public class MainActivity extends DefaultAppActivity implements
       View.OnClickListener {
   public final MainActivity self = this;


   public ListScreenBinding mainBinding;
   public ErrorDialogBinding errorDialogBinding;
   public Dispatcher rootDialogBinding;
   public EmergencyBinding emergencyBinding;
   public app.settings.ContactDao_Impl rootAppDialogBinding;
   /**
    * Holds whichever blocking dialog, root or developer options, was shown last; onResume
    * dismisses a showing one before replacing it, and onDestroy dismisses it.
    */
   public Dialog dialog;

   // Tab icons
   public final int[] tabIconResIds = {
           R.drawable.ic_call_selected,
           R.drawable.ic_contact_selected,
           R.drawable.ic_message_selected,
           R.drawable.ic_setting_selected
   };
   /**
    * Indexed by tab position like tabIconResIds, so both arrays need the same four entries in the
    * same order; createTabView throws for a position outside 0..3, and throws NullPointerException
    * if this array is still null.
    */
   public String[] tabTitles; // initialised in onCreate() via getString()

   public static final int DEFAULT_TAB_INDEX = 0;
   /**
    * Restored from the tab_selection preference in onCreate, then used in onResume to pick both
    * the pager item and the highlighted tab.
    */
   public int tabSelection = 0;


   public boolean isAdLoaded = false;


   public int backPressCount = 0;
   /**
    * Read from the random_number preference; 0 means no value has been drawn yet, in which case
    * onCreate draws and saves a value from 5 to 7.
    */
   public int randomNumber = 0;
   public String interId, cachedSessionId, cachedUserId,
           bannerId, bannerChange, nativeType, nativeId,
           cachedAdUrl, appOpenId, cachedRegion, cachedDeviceToken,
           cachedAppVersion, cachedLanguageCode, cachedPrivacyPolicy;

   /**
    * isTabsAttached gates the one-time tab setup in onResume. It is set true after that setup and
    * cleared whenever a root or developer-options dialog is shown, so a later resume that passes
    * both checks runs the setup again.
    */
   public boolean isAppOpenBackground, isDeveloperModeOn, isRootDetected,
           isAdStart, isShowInter, isLocked, isTabsReady, isInterPreload,
           isShowBanner, isInterAdDialog, isDialogShowing, isTabsAttached,
           isShowInterOnBack, isAlternateInterAppOpen, isShowNative, isNativePreload, isBackPressed,
           isNotificationEnabled, isPermissionAsked, isPending;
   public int interDialogShowTime, interAdCount, interAdCountOnBack;
   // Remote ad settings copied from ads_data (Dispatcher kind 10): banner preload flag, adaptive
   // banner flag, and each screen's ad start flag and ad type.
   public boolean isBannerPreload, isAdaptiveBanner, languageSelectionAdStart, mainAdStart,
           viewContactAdStart, recycleBinAdStart, emergencyContactAdStart, themeAdStart,
           viewHistoryAdStart, callBackAdStart;
   public String languageSelectionAdType, mainAdType, viewContactAdType, recycleBinAdType,
           emergencyContactAdType, themeAdType, viewHistoryAdType, callBackAdType;



   /**
    * Runs a command line and reports whether its standard output has at least one line.
    * Runtime.exec(String) splits the command on whitespace, so "which su" runs the program which
    * with the argument su. Any exception, such as the program not existing, is swallowed and gives
    * false, as does a command that prints nothing; only the first line is read, and the process is
    * not waited for.
    */
   public static boolean runCommand(String command) {
      boolean hasOutput = false;
      try {
         // 1. Create a Process object
         Process process = Runtime.getRuntime().exec(command);
         // 2. Create a BufferedReader object
         BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

         // 3. Check if there is any information in the stream
         if (reader.readLine() != null) {
            hasOutput = true;
         }
         // The reader and the process are released, so probes don't pile up on each resume.
         reader.close();
         process.destroy();
      } catch (Exception e) {
         // Command could not be run; treat it as no output
      }
      return hasOutput; // 4. Return the final boolean result
   }


   /**
    * Builds the custom view for one tab. Each required child is looked up in turn while missingId
    * tracks the current lookup, so the exception names the first missing child. A selected tab
    * with a non-empty title shows its title container and hides the icon; any other tab shows only
    * the icon. Example: position 1 with isSelected true shows the dialer_tab_recents text, while
    * position 1 with false shows ic_contact_selected.
    */
   public final ConstraintLayout createTabView(int position, boolean isSelected) {
      // Create a new custom tab layout
      View tabView = LayoutInflater.from(self).inflate(R.layout.dialer_tab_layout, null, false);
      int missingId = R.id.dialerTab_icon;
      ImageView tabIcon = AppUtils.findChildViewById(tabView, R.id.dialerTab_icon);
      if (tabIcon != null) {
         missingId = R.id.dialerTab_title_Container;
         LinearLayout titleContainer = AppUtils.findChildViewById(tabView, R.id.dialerTab_title_Container);
         if (titleContainer != null) {
            missingId = R.id.dialerTab_title;
            TextView tabTitle = AppUtils.findChildViewById(tabView, R.id.dialerTab_title);
            if (tabTitle != null) {
               ConstraintLayout tabRoot = (ConstraintLayout) tabView;
               tabIcon.setImageResource(tabIconResIds[position]);
               if (isSelected && !tabTitles[position].isEmpty()) {
                  titleContainer.setVisibility(View.VISIBLE);
                  tabIcon.setVisibility(View.GONE);
                  tabTitle.setText(tabTitles[position]);
               } else {
                  tabIcon.setVisibility(View.VISIBLE);
                  titleContainer.setVisibility(View.GONE);
               }
               return tabRoot;
            }
         }
      }
      // Reached only when a lookup above returned null; missingId then holds that child's ID.
      throw new NullPointerException("Missing required view with ID: ".concat(tabView.getResources().getResourceName(missingId)));
   }

   /**
    * Rebuilds each tab's custom view so that only selectedPosition is drawn as selected; tabs
    * without a custom view are skipped. A selectedPosition outside the tab range leaves every tab
    * drawn as deselected.
    */
   public final void updateTabSelection(int selectedPosition) {
      for (int i = 0; i < ((TabLayout) mainBinding.tabLayout).getTabCount(); i++) {
         TabLayout.Tab tab = ((TabLayout) mainBinding.tabLayout).getTabAt(i);
         if (tab != null && tab.getCustomView() != null) {
            boolean selected = (i == selectedPosition);
            // Detach the old view first: this Material version's tab view keeps a replaced
            // custom view as a child, so the tab would show both.
            tab.setCustomView(null);
            tab.setCustomView(createTabView(i, selected));
         }
      }
   }


    /**
     * Each view of activity_main is looked up in order while missingId tracks the current one, so
     * the final throw names the first missing view; the binding is built only once all of them are
     * found.
     */
    @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      EdgeToEdge.enable(MainActivity.this);
      View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
      int missingId = R.id.adLayout;
      View adLayoutView = AppUtils.findChildViewById(root, R.id.adLayout);
      if (adLayoutView != null) {
         AdContainerBinding adContainerBinding = AdContainerBinding.bind(adLayoutView);
         missingId = R.id.addButton;
         ImageView addButton = AppUtils.findChildViewById(root, R.id.addButton);
         if (addButton != null) {
            missingId = R.id.adbannerFrame;
            if (AppUtils.findChildViewById(root, R.id.adbannerFrame) != null) {
               ConstraintLayout constraintLayout = (ConstraintLayout) root;
               missingId = R.id.tabLayout;
               TabLayout tabLayout = AppUtils.findChildViewById(root, R.id.tabLayout);
               if (tabLayout != null) {
                  missingId = R.id.tabSeparator;
                  View tabSeparator = AppUtils.findChildViewById(root, R.id.tabSeparator);
                  if (tabSeparator != null) {
                     missingId = R.id.viewPager;
                     ViewPager2 viewPager2 = AppUtils.findChildViewById(root, R.id.viewPager);
                     if (viewPager2 != null) {
                        this.mainBinding = new ListScreenBinding(constraintLayout, adContainerBinding, addButton, tabLayout, tabSeparator, viewPager2, 1);
                        setContentView(constraintLayout);
                        View mainView = findViewById(R.id.mainView);
                        WindowInsetsListener insetsListener = new WindowInsetsListener(14);
                        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
                        ClarityConfig clarityConfig = new ClarityConfig(Constants.getKeyValue());
                        Clarity.initialize(getApplicationContext(), clarityConfig);
                        ContactHelper.setupActivity(this.self);
                        ContactHelper.prepareAds();

                        // The is_lang_select flag decides the redirect: when it is unset the user
                        // goes to language selection, and when it is set but the app is not the
                        // default dialer they go to MakeDefaultActivity. finish() only schedules
                        // the close, so the rest of this method still runs in both cases.
                        if (((SharedPreferences) AppSettings.getInstance().preferences).getBoolean("is_lang_select", false)) {
                           if (!ContactHelper.isDefaultDialer(this.self)) {
                              startActivity(new Intent(this.self, MakeDefaultActivity.class));
                              finish();
                           }
                        } else {
                           startActivity(new Intent(this.self, LanguageSelectionActivity.class));
                           finish();
                        }


                        backPressCount = ((SharedPreferences) AppSettings.getInstance().preferences).getInt("back_press_count", 0);
                        randomNumber = ((SharedPreferences) AppSettings.getInstance().preferences).getInt("random_number", 0);
                        // Math.random() is in [0, 1), so the product is in [0, 3) and the cast
                        // truncates it to 0, 1 or 2. For example, 0.9 gives 2.7, then 2, then 7.
                        // Saving the result means the draw happens only while the stored value is
                        // 0.
                        if (randomNumber == 0) {
                           // value is 0, generate your random number
                           randomNumber =  (int)(Math.random() * 3) + 5; // Range: 5 to 7
                           AppSettings.getInstance().saveInt(randomNumber, "random_number");
                        }

                        tabSelection = ((SharedPreferences) AppSettings.getInstance().preferences).getInt("tab_selection", DEFAULT_TAB_INDEX);
                        // Position 3 is the settings tab, where the add button is hidden; every
                        // other saved position shows it.
                        if (tabSelection == 3) {
                           ((ImageView) this.mainBinding.addButton).setVisibility(View.GONE);
                        } else {
                           ((ImageView) this.mainBinding.addButton).setVisibility(View.VISIBLE);
                        }
                        // Filled here rather than in the field initialiser because getString needs
                        // the context that is attached by the time onCreate runs; the tab setup in
                        // onResume depends on this array.
                        tabTitles = new String[]{
                                getString(R.string.dialer_tab_keypad),
                                getString(R.string.dialer_tab_recents),
                                getString(R.string.dialer_tab_contacts),
                                getString(R.string.dialer_tab_settings)
                        };
                        // Registered with this activity as lifecycle owner, so the callback is
                        // active only while the activity is at least started.
                        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 6));

                        ((ImageView) mainBinding.addButton).setOnClickListener(this);
                        return;
                     }
                  }
               }
            }
         }
      }
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
   }


    /**
     * Runs on every resume, so the checks repeat each time the user comes back. Root is assumed
     * when Build.TAGS contains test-keys, when any of the six su paths exists, or when one of the
     * three which su probes prints output. Because of short-circuiting, each later probe runs only
     * if the earlier ones found nothing.
     */
    @Override
   public final void onResume() {
      super.onResume();
      String buildTags = Build.TAGS;
      boolean rooted = buildTags != null && buildTags.contains("test-keys");
      if (!rooted) {
         String[] suPaths = {"/system/app/Superuser.apk", "/system/xbin/su", "/system/bin/su", "/system/bin/.ext/.su", "/sbin/su", "/system/su"};
         int index = 0;
         while (true) {
            // The bound 6 is the length of suPaths, and the loop stops at the first path that
            // exists.
            if (index >= 6) {
               break;
            } else if (new File(suPaths[index]).exists()) {
               rooted = true;
               break;
            } else {
               index++;
            }
         }
      }
      if (!rooted && !runCommand("which su") && !runCommand("/system/xbin/which su") && !runCommand("/system/bin/which su")) {
         // The global setting is read with 0 as its default, so only an explicit 1 shows the
         // developer-options dialog.
         if (Settings.Global.getInt(getContentResolver(), "development_settings_enabled", 0) == 1) {
            // Cleared so that once developer options are turned off again, a later resume rebuilds
            // the tabs.
            this.isTabsAttached = false;
            Dialog previousDialog = this.dialog;
            if (previousDialog != null && previousDialog.isShowing()) {
               this.dialog.dismiss();
            }
            this.dialog = new Dialog(this.self);
            View developerView = this.self.getLayoutInflater().inflate(R.layout.activity_error, null, false);
            int missingId = R.id.errorLinkButton;
            TextView linkView = AppUtils.findChildViewById(developerView, R.id.errorLinkButton);
            if (linkView != null) {
               missingId = R.id.errorActionButton;
               TextView actionView = AppUtils.findChildViewById(developerView, R.id.errorActionButton);
               if (actionView != null) {
                  if (AppUtils.findChildViewById(developerView, R.id.title) != null) {
                     missingId = R.id.description;
                     if (AppUtils.findChildViewById(developerView, R.id.description) != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) developerView;
                        this.errorDialogBinding = new ErrorDialogBinding(constraintLayout, linkView, actionView);
                        this.dialog.setContentView(constraintLayout);
                        if (this.dialog.getWindow() != null) {
                           // -2 is WRAP_CONTENT, for both width and height.
                           this.dialog.getWindow().setLayout(-2, -2);
                           WindowUtils.setBackground(0, this.dialog.getWindow());
                        }
                        // Back presses and outside taps do not close this dialog.
                        this.dialog.setCancelable(false);
                        this.errorDialogBinding.actionButton.setOnClickListener(new MainMenuClickListener(this, 2));
                        this.errorDialogBinding.linkButton.setOnClickListener(new MainMenuClickListener(this, 3));
                        this.dialog.show();
                        return;
                     }
                  } else {
                     // missingId is set to title only here, after that lookup failed, so the throw
                     // below names it.
                     missingId = R.id.title;
                  }
               }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(developerView.getResources().getResourceName(missingId)));
         } else if (!this.isTabsAttached) {
            TabPagerAdapter adapter = new TabPagerAdapter(this.self);
            ((ViewPager2) this.mainBinding.viewPager).setAdapter(adapter);
            ((ViewPager2) this.mainBinding.viewPager).setUserInputEnabled(false);

            // Set custom tabs programmatically
            for (int position = 0; position < tabIconResIds.length; position++) {
               TabLayout.Tab tab = ((TabLayout) this.mainBinding.tabLayout).newTab();
               tab.setCustomView(createTabView(position, false));  // Pass false for default deselected state
               TabLayout tabs = (TabLayout) this.mainBinding.tabLayout;
               tabs.addTab(tab);
            }

            // Sync tabs with the view pager
            ((ViewPager2) this.mainBinding.viewPager).setCurrentItem(tabSelection, false);
            updateTabSelection(tabSelection);
            TabLayout tabLayout = (TabLayout) this.mainBinding.tabLayout;
            TabConfigurer configurer = new TabConfigurer(this, 2);
            ViewPager2 viewPager = (ViewPager2) this.mainBinding.viewPager;
            new TabLayoutMediator(tabLayout, viewPager, configurer).attach();
            // Attaching twice, or before the pager has an adapter, throws instead of wiring
            // listeners a second time. The adapter was set above, so the second check passes here.
            // Moves the tab indicator to the pager's current item so both show the same page.

            TabLayout selectionTabs = (TabLayout) this.mainBinding.tabLayout;
            TabSelectionListener tabSelectionListener = new TabSelectionListener
                    (this, 0);
            selectionTabs.addOnTabSelectedListener(tabSelectionListener);

                  // POST_NOTIFICATIONS became a runtime permission in API 33, so older versions
                  // skip the request. A check result other than 0 (PERMISSION_GRANTED) requests
                  // it, with code 101, each time this setup runs.
                  if (Build.VERSION.SDK_INT >= 33) {
                     if (ContextCompat.checkSelfPermission(this.self, "android.permission.POST_NOTIFICATIONS") != 0) {
                        ActivityCompat.requestPermissions(this.self, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
                     }
                  }


            // The ads_data read uses a single-value listener, so it fires once with the current
            // value rather than on every change, and it is issued only when
            // ContactHelper.canShowAds allows.
            if (ContactHelper.canShowAds(this.self)) {
               // Database
               FirebaseDatabase.getInstance().getReference("ads_data").addListenerForSingleValueEvent(new Dispatcher(this, 10));
            }
            this.isTabsAttached = true;

         }
      }
      else
      {
         // Root takes precedence: on this path the developer-options setting is never read.
         this.isTabsAttached = false;
         Dialog previousDialog = this.dialog;
         if (previousDialog != null && previousDialog.isShowing()) {
            this.dialog.dismiss();
         }
         this.dialog = new Dialog(this.self);
          View rootView = this.self.getLayoutInflater().inflate(R.layout.activity_root, null, false);
          int missingId =  R.id.rootTitle;
          TextView rootTitle = AppUtils.findChildViewById(rootView, R.id.rootTitle);
          if(rootTitle != null)
          {
             missingId =  R.id.title;
              if(AppUtils.findChildViewById(rootView, R.id.title) != null)
              {
                  missingId =  R.id.description;
                  if(AppUtils.findChildViewById(rootView, R.id.description) != null)
                  {
                      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                      rootDialogBinding = new Dispatcher(constraintLayout, rootTitle);

                      dialog.setContentView(constraintLayout);
                      if (dialog.getWindow() != null) {
                          dialog.getWindow().setLayout(-2, -2);
                          WindowUtils.setBackground(0, dialog.getWindow());
                      }
                      // As with the developer-options dialog, back presses and outside taps leave
                      // this dialog open.
                      dialog.setCancelable(false);
                      ((TextView)rootDialogBinding.target).setOnClickListener(new MainMenuClickListener(this,1));
                      dialog.show();
                      return;
                  }
              }
          }
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
        }



      }


    /**
     * Only the add button is handled; it opens CallDialerActivity sliding up over this screen,
     * which stays still through no_anim.
     */
    @Override // android.view.View.OnClickListener
   public void onClick(View view)
   {
      if (view.getId() == R.id.addButton) {
         Intent intent = new Intent(this.self, CallDialerActivity.class);
         startActivity(intent);
         // Has to follow startActivity directly to apply to that transition.
         overridePendingTransition(R.anim.slide_up_dialer, R.anim.no_anim);

      }
   }

   @Override
   public final void onDestroy() {
      // The root or developer-options dialog goes with the screen, so its window does not leak.
      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }
      super.onDestroy();
   }


}
