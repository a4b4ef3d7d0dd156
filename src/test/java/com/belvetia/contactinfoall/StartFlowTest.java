/*
 * Drives the app from its launcher intent under Robolectric, both for a new user and for one past
 * the first run, and checks the screens, stored preferences and dialogs that follow. setUp seeds
 * the shared sample through TestApp before each test, and tearDown clears the ad singletons and
 * the default locale so that no state carries over inside one JVM. The static helpers build on
 * each other: launch asks the package manager for the launch intent and hands it to follow. follow
 * builds each started screen and hops past those that finish in onCreate, taking the next intent
 * from nextStarted and draining the looper with idle.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;
import com.belvetia.contactinfoall.ui.activity.LanguageSelectionActivity;
import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.MakeDefaultActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import ads.AdManager;
import ads.BackAdManager;
import ads.BannerManager;
import ads.NativeAdManager;
import com.belvetia.contactinfoall.helper.AppOpenAdManager;

/** Issue 5: the start from the LAUNCHER, the first run, the main screen and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * The Robolectric application of the running test, set in setUp before any test body runs.
     */
    private Application app;
    /**
     * Captured when the test instance is built, so tearDown can restore it whatever default locale
     * a screen sets during the test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // seed grants the permissions and fills the providers with the sample contacts and calls
        // before any screen is opened.
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
    }

    @After
    public void tearDown() {
        // These fields are static and outlive the test, so without this the next test would find
        // this test's managers.
        resetAds();
        Locale.setDefault(locale);
    }

    /** The ad singletons live as long as the process (the test JVM): each test starts afresh. */
    static void resetAds() {
        // Nulling each field means the next test cannot reach this test's managers through it.
        AdManager.instance = null;
        BackAdManager.instance = null;
        BannerManager.instance = null;
        NativeAdManager.instance = null;
        AppOpenAdManager.instance = null;
        // AppOpenAdManager also keeps its flag and unit id in static fields, so both go back to
        // off and empty.
        AppOpenAdManager.enabled = false;
        AppOpenAdManager.adUnitId = "";
    }

    static void idle() {
        // Runs the main looper's due tasks, so work the screens posted has happened before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started (by anyone), skipping intents without a component. */
    static Intent nextStarted(Application app) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An intent without a component cannot be turned into an activity class by follow, so it
        // is dropped; the result is null once the queue is empty.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Starts the screen as Android would and follows the screens that finish at once. */
    static ActivityController<? extends Activity> follow(Application app, Intent intent) throws Exception {
        // The cap of five hops stops a chain of screens that keep finishing and handing on. A null
        // intent, meaning nothing was started, also ends the loop and falls through to the
        // AssertionError.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            // The class is taken from the intent's component name, so every intent here must name
            // one; nextStarted ensures this for the later hops.
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // create() runs only onCreate, so a screen that calls finish there shows as finishing
            // and is skipped.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            if (!controller.get().isFinishing()) {
                // Only the screen that stays gets the rest of its lifecycle and a visible window,
                // so its views are laid out before the assertions.
                controller.start().postCreate(null).resume().visible();
                idle();
                return controller;
            }
            // The screen that finished is expected to have started its successor, which is taken
            // from the application's queue of started activities.
            intent = nextStarted(app);
        }
        throw new AssertionError("no screen stayed up");
    }

    static ActivityController<? extends Activity> launch(Application app) throws Exception {
        // The launch intent is the one the package manager resolves for the manifest's LAUNCHER
        // activity.
        return follow(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static SharedPreferences prefs(Application app) {
        // This is the preference file that the tests preset and read back.
        return app.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunPicksLanguageThenAsksForTheDialerRole() throws Exception {
        // With no preferences stored, the launcher path ends on the language screen.
        Activity first = launch(app).get();
        assertTrue(first instanceof LanguageSelectionActivity);

        RecyclerView list = first.findViewById(R.id.languageList);
        // Six languages are listed. Position 2 is expected to be Spanish, which the stored code
        // and name below confirm.
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // Español
        first.findViewById(R.id.doneButton).performClick();
        // Done stores the flag that marks the language step as passed, plus the language code and
        // its display name.
        assertTrue(prefs(app).getBoolean("is_lang_select", false));
        assertEquals("es", prefs(app).getString("selected_lang", null));
        assertEquals("Español", prefs(app).getString("language_name", null));

        // Continue goes on to the main screen, which hands on to the default-dialer request.
        Intent next = nextStarted(app);
        // The language screen has started MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // follow builds MainActivity, which finishes at once while the dialer role is not held,
        // and so the chain lands on MakeDefaultActivity.
        Activity makeDefault = follow(app, next).get();
        assertTrue(makeDefault instanceof MakeDefaultActivity);
        // The chosen language reaches the new screen's resources: its configuration locale and its
        // button text are both Spanish.
        assertEquals("es", makeDefault.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Establecer como predeterminada", ((TextView) makeDefault.findViewById(R.id.actionButton)).getText().toString());

        makeDefault.findViewById(R.id.actionButton).performClick();
        // The button uses startActivityForResult, so the request is read from this activity's
        // result queue and not from the application's start queue.
        Intent request = shadowOf(makeDefault).getNextStartedActivityForResult().intent;
        assertEquals("android.app.role.action.REQUEST_ROLE", request.getAction());
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra("android.intent.extra.ROLE_NAME"));

        // The user grants the role: the home screen follows.
        TestApp.holdDialerRole(app);
        // The role is granted before RESULT_OK is delivered, so anything the screen checks on that
        // result already finds the role held.
        shadowOf(makeDefault).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(makeDefault.isFinishing());
        // The screen that MakeDefaultActivity started, MainActivity, now stays up because the role
        // is held.
        assertTrue(follow(app, nextStarted(app)).get() instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp") // wide: each tab caps, not fixes, its content's width
    public void mainScreenShowsFourTabsAndTheStoredTab() throws Exception {
        // A returning user with tab 2 stored, so launch goes straight to MainActivity and should
        // open on that tab.
        TestApp.pastFirstRun(app);
        prefs(app).edit().putInt("tab_selection", 2).commit();
        MainActivity main = (MainActivity) launch(app).get();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        // The tab bar and the pager both hold four entries, and both start on the stored position
        // 2.
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        String[] titles = {main.getString(R.string.dialer_tab_keypad), main.getString(R.string.dialer_tab_recents),
                main.getString(R.string.dialer_tab_contacts), main.getString(R.string.dialer_tab_settings)};
        // Only the selected tab shows its title; the others show only their icon. For i = 2,
        // titled is true and the icon is hidden; for 0, 1 and 3 it is the other way round.
        for (int i = 0; i < 4; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            boolean titled = tab.findViewById(R.id.dialerTab_title_Container).getVisibility() == View.VISIBLE;
            assertEquals("tab " + i, i == 2, titled);
            assertEquals(i == 2, tab.findViewById(R.id.dialerTab_icon).getVisibility() != View.VISIBLE);
            if (titled) assertEquals(titles[i], ((TextView) tab.findViewById(R.id.dialerTab_title)).getText().toString());
            View shown = tab.findViewById(titled ? R.id.dialerTab_title : R.id.dialerTab_icon);
            // A nonzero width and height means the shown view was measured and laid out, not
            // squeezed to nothing.
            assertTrue("tab " + i + " shows nothing", shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        View add = (View) main.mainBinding.addButton; // the fragment pages have an addButton too
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The add button opens CallDialerActivity.
        assertEquals(CallDialerActivity.class.getName(), nextStarted(app).getComponent().getClassName());

        // The last tab hides the add button; the choice is stored and restored next time.
        tabs.getTabAt(3).select();
        // idle runs whatever the tab change posted before the pager, the button and the preference
        // are checked.
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(3, prefs(app).getInt("tab_selection", -1));
        // A second MainActivity reads the stored tab back, and on tab 3 it hides the add button
        // again.
        MainActivity again = (MainActivity) launch(app).get();
        assertEquals(3, ((TabLayout) again.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(View.GONE, ((View) again.mainBinding.addButton).getVisibility());
    }

    @Test
    public void developerOptionsOnShowsTheBlockingDialog() throws Exception {
        TestApp.pastFirstRun(app);
        // The app reads this value from Robolectric's settings provider; 1 turns developer options
        // on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        ActivityController<? extends Activity> controller = launch(app);
        MainActivity main = (MainActivity) controller.get();

        // The dialog cannot be cancelled, and no tabs are built while it shows, so the tab count
        // is 0.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        // The action button leaves the dialog up and only shows a toast. The link button closes
        // the dialog and opens the system's developer settings.
        dialog.findViewById(R.id.errorActionButton).performClick();
        assertEquals(main.getString(R.string.disable_developer_options), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.errorLinkButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Back from the settings with developer options off: the tabs are built.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        // Pausing and resuming the same controller plays the return from the settings screen. The
        // resumed screen now sees 0 and builds the four tabs.
        controller.pause().resume();
        idle();
        assertEquals(4, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void rootedDeviceShowsTheRootDialogAndTheRootManager() throws Exception {
        TestApp.pastFirstRun(app);
        ShadowBuild.setTags("release-keys,test-keys"); // the device's build, read by the root check
        // A second sign of root, besides the test-keys tag: a package under Magisk's name
        // installed in the shadow package manager. That name is later reported as the root
        // manager.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(app.getPackageManager()).installPackage(magisk);
        MainActivity main = (MainActivity) launch(app).get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());

        // Clicking the title opens a second, separate dialog that names the detected manager.
        dialog.findViewById(R.id.rootTitle).performClick();
        Dialog manager = ShadowDialog.getLatestDialog();
        assertTrue(manager != dialog && manager.isShowing());
        assertEquals("Magisk" + main.getString(R.string.root_manager_detected),
                ((TextView) manager.findViewById(R.id.tv_mainHeading)).getText().toString());
        // The installed PackageInfo carries no activities, and the launch ends with the dialog
        // closed and a not-found toast instead of a started screen.
        manager.findViewById(R.id.btn_launch).performClick();
        assertFalse(manager.isShowing());
        assertEquals("Magisk is not found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheMainScreenAsksToExitOrToRate() throws Exception {
        TestApp.pastFirstRun(app);
        MainActivity main = (MainActivity) launch(app).get();
        // The screen stores a threshold from 5 to 7. On that press the rate dialog replaces the
        // exit dialog.
        int rateAt = prefs(app).getInt("random_number", 0);
        assertTrue(rateAt >= 5 && rateAt <= 7);

        // For rateAt = 6, presses 1 to 5 each show the exit dialog and store counts 1 to 5, and
        // the negative button keeps the screen open.
        for (int press = 1; press < rateAt; press++) {
            main.getOnBackPressedDispatcher().onBackPressed();
            AlertDialog dialog = (AlertDialog) main.dialog;
            assertTrue(dialog.isShowing());
            assertEquals(press, prefs(app).getInt("back_press_count", -1));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // stay
            assertFalse(dialog.isShowing());
            assertFalse(main.isFinishing());
        }
        // Press number rateAt shows the rate dialog and resets the stored count to 0.
        main.getOnBackPressedDispatcher().onBackPressed(); // the rate dialog instead
        assertEquals(0, prefs(app).getInt("back_press_count", -1));
        ((AlertDialog) main.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button on the rate dialog opens this package's store page through a market
        // URI.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // With the count reset, the next press shows the exit dialog again, and its positive
        // button finishes the activity.
        main.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) main.dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // exit
        assertTrue(main.isFinishing());
    }
}
