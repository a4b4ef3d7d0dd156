/*
 * Robolectric tests that feed the app a JSON ad-settings file through a system property. They
 * check that the values reach the preferences and the ad-manager singletons, then drive the gated
 * tap, back and banner paths with no ad ever filled. setUp seeds the app past its first run and
 * writes the JSON to a temp file. Each test opts in by setting the property before launching, and
 * tearDown clears both properties, deletes the file and resets the ad singletons so the next test
 * starts from defaults. launch, follow, nextStarted, idle and prefs come from StartFlowTest.
 */
package com.belvetia.contactinfoall;

import static com.belvetia.contactinfoall.StartFlowTest.follow;
import static com.belvetia.contactinfoall.StartFlowTest.idle;
import static com.belvetia.contactinfoall.StartFlowTest.launch;
import static com.belvetia.contactinfoall.StartFlowTest.nextStarted;
import static com.belvetia.contactinfoall.StartFlowTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.belvetia.contactinfoall.ui.activity.LanguageSelectionActivity;
import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.ThemeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ads.AdManager;
import ads.BackAdManager;
import ads.BannerManager;
import ads.NativeAdManager;
import databinding.AdContainerBinding;

/** Issue 15: the remote ad settings and the ad gates and slots, on the stand-ins (no fill). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** ads_data as the console would hold it: interstitials on every 2nd counted tap, back ads
     * at once, a loading dialog, the main screen's adaptive banner. */
    static final String ADS_DATA = "{\"ads_data\": {\"bannerId\": \"banner-unit\", \"interId\": \"inter-unit\","
            + " \"nativeId\": \"native-unit\", \"appOpenId\": \"open-unit\", \"nativeType\": \"small\","
            + " \"bannerChange\": \"banner\", \"privacyPolicy\": \"https://example.com/privacy\", \"isAdStart\": true,"
            + " \"isShowBanner\": true, \"isShowInter\": true, \"isShowInterOnBack\": true, \"isAppOpenBackground\": true,"
            + " \"isInterAdDialog\": true, \"interAdCount\": 2, \"interAdCountOnBack\": 0, \"interDialogShoeTime\": 0,"
            + " \"languageSelectionActivity\": {\"isAdStart\": false, \"adType\": \"large\"},"
            + " \"mainActivity\": {\"isAdStart\": false, \"adType\": \"\", \"isAdaptiveBanner\": true}}}";

    private Application app;
    private File database;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        TestApp.pastFirstRun(app);
        // A fresh temp file per test keeps one test's settings from leaking into another; only the
        // tests that want remote settings point the property at it.
        database = File.createTempFile("ads", ".json");
        Files.write(database.toPath(), ADS_DATA.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // The ad managers are singletons, so without this cleanup they would carry this test's
        // values into the next one.
        System.clearProperty("firebase.database.json");
        System.clearProperty("contactinfoall.key");
        database.delete();
        StartFlowTest.resetAds();
    }

    private MainActivity mainWithRemoteSettings() throws Exception {
        // Set before launch so the startup read finds the file; without it the read fails, as the
        // first test shows.
        System.setProperty("firebase.database.json", database.getAbsolutePath());
        return (MainActivity) launch(app).get();
    }

    @Test
    public void remoteSettingsReachTheSettingsAndTheManagers() throws Exception {
        // No database: the read fails and the app keeps its defaults.
        launch(app);
        // Here the defaults mean the interstitial gate is off and no privacy_policy key exists.
        assertFalse(AdManager.getInstance().enabled);
        assertFalse(prefs(app).contains("privacy_policy"));

        // A second launch in the same test now reads the file.
        mainWithRemoteSettings();
        SharedPreferences prefs = prefs(app);
        assertEquals("https://example.com/privacy", prefs.getString("privacy_policy", null));
        assertEquals("small", prefs.getString("native_type", null));
        assertEquals("banner", prefs.getString("banner_change", null));
        // Nested screen objects become prefixed keys, e.g. languageSelectionActivity.adType is
        // stored as language_selection_activity_ad_type.
        assertEquals("large", prefs.getString("language_selection_activity_ad_type", null));
        assertTrue(prefs.getBoolean("is_adaptive_banner", false));
        // Only the presence of main_activity_ad_start is checked, not its value.
        assertTrue(prefs.contains("main_activity_ad_start"));

        AdManager gate = AdManager.getInstance();
        // isInterAdDialog turns on the loading dialog of both gates, and interAdCount 2 becomes
        // the gate's frequency.
        assertTrue(gate.enabled && gate.dialogEnabled);
        assertEquals(2, gate.frequency);
        assertEquals("inter-unit", gate.interstitialUnitId);
        assertEquals("open-unit", gate.appOpenUnitId);
        BackAdManager back = BackAdManager.getInstance();
        assertTrue(back.adsEnabled && back.dialogEnabled);
        // interAdCountOnBack 0 gives clickLimit 0, which the back test meets as an ad requested on
        // the first back press.
        assertEquals(0, back.clickLimit);
        assertEquals("inter-unit", back.interstitialId);
        assertTrue(BannerManager.getInstance().enabled);
        assertEquals("banner-unit", BannerManager.getInstance().adUnitId);
        assertEquals("native-unit", NativeAdManager.getInstance().adUnitId);
        assertEquals("open-unit", AppOpenAdManager.adUnitId);
        assertTrue(AppOpenAdManager.enabled);
    }

    @Test
    public void gatedActionRunsOnTheFirstAndOnTheNthTap() throws Exception {
        mainWithRemoteSettings();
        // Drains every activity start queued during launch, so later nextStarted checks see only
        // what the taps start.
        while (nextStarted(app) != null) {
        }
        Activity language = follow(app, new Intent(app, LanguageSelectionActivity.class)).get();
        View done = language.findViewById(R.id.doneButton);
        // Taps 1 and 4 are the ad turns (frequency 2): the ad is asked for, none comes, the action
        // runs anyway; the taps between only count.
        for (int tap = 1; tap <= 4; tap++) {
            done.performClick();
            // Taps 2 and 3 must show no loading dialog and still start MainActivity.
            boolean adTurn = tap == 1 || tap == 4;
            Dialog loading = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog from an earlier tap, so the check needs
            // isShowing, not just a non-null dialog.
            assertEquals("tap " + tap, adTurn, loading != null && loading.isShowing());
            // Idling lets the ad request end with no fill, which closes the dialog and runs the
            // action.
            idle();
            Intent started = nextStarted(app);
            assertEquals("tap " + tap, MainActivity.class.getName(), started.getComponent().getClassName());
            // Exactly one start per tap: the action must not run once for the tap and again for
            // the ad outcome.
            assertNull(nextStarted(app));
            // Whenever a dialog exists, it must be closed after idling, on ad turns and between
            // them.
            if (loading != null) {
                assertFalse(loading.isShowing());
            }
        }
        // Offline no ad can be shown: the action runs at once.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        done.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreenThroughTheBackAdGate() throws Exception {
        mainWithRemoteSettings();
        ThemeActivity theme = (ThemeActivity) follow(app, new Intent(app, ThemeActivity.class)).get();
        // Back goes through the dispatcher so the screen's registered back callback handles it,
        // not a plain finish.
        theme.getOnBackPressedDispatcher().onBackPressed();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing()); // the back ad is asked for
        // The screen stays open while the loading dialog shows and finishes only after the no-fill
        // result.
        assertFalse(theme.isFinishing());
        idle(); // no fill
        assertFalse(loading.isShowing());
        assertTrue(theme.isFinishing());
    }

    @Test
    public void bannerSlotShowsItsShimmerAndHidesOnNoFill() throws Exception {
        // Stepping one task at a time catches the shimmer between the request and the no-fill
        // answer, which a full idle would skip past.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        System.setProperty("firebase.database.json", database.getAbsolutePath());
        // Up to onResume only: the remote settings and the banner's answer wait on the main looper.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class,
                        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().start().postCreate(null).resume();
        // visible() is held back so the slot can be watched while the banner loads.
        MainActivity main = controller.get();
        AdContainerBinding slot = (AdContainerBinding) main.mainBinding.adContainer;
        // Capped at 50 tasks, so a shimmer that never appears fails the assertion instead of
        // looping forever.
        for (int step = 0; step < 50 && slot.bannerShimmer.getVisibility() != View.VISIBLE; step++) {
            looper.runOneTask();
        }
        assertEquals(View.VISIBLE, slot.bannerShimmer.getVisibility()); // loading
        // Making the activity visible and idling lets the no-fill answer arrive.
        controller.visible();
        idle();
        // On no fill the shimmer and the banner view are both gone, and no ad view is left in the
        // container.
        assertEquals(View.GONE, slot.bannerShimmer.getVisibility());
        assertEquals(View.GONE, slot.bannerView.getVisibility());
        assertEquals(0, ((ViewGroup) slot.bannerContainer).getChildCount());
    }
}
