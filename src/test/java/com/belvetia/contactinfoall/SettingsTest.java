/*
 * Exercises the Settings page of MainActivity and the screens its rows open, using Robolectric
 * shadows to read dialogs, started intents, toasts and permission prompts. openSettings stores tab
 * 3 in the app_settings preferences before building MainActivity, so the activity opens on the
 * Settings page. The static helpers (page, click, idle, await, layout, shows, answerPermissions,
 * picker) carry the checks, and each test reads results back from the same preferences file the
 * app writes. Night mode, the default locale and AppCompat's static set of activity delegates are
 * process-wide, so the before and after hooks save, reset or clear them around every test.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.helper.App;
import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;
import com.belvetia.contactinfoall.ui.activity.EmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.LanguageSelectionActivity;
import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;
import com.belvetia.contactinfoall.ui.activity.ThemeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.contacts2.ContactsFragment;
import app.contacts2.SettingsFragment;

/** The Settings tab (last page of MainActivity), its dialogs and rows, and the Theme screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The default locale at the start of the test, put back in restore because it is process-wide.
     */
    private Locale locale;

    @Before
    public void keepLocale() throws Exception {
        locale = Locale.getDefault();
        // Cleared before the test as well as after, so delegates left by tests that don't do this
        // can't be recreated here.
        forgetActivities();
    }

    @After
    public void restore() throws Exception {
        forgetActivities();
        // The default night mode is static in AppCompatDelegate and the dark theme test changes
        // it, so it goes back to following the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Locale.setDefault(locale);
    }

    /**
     * Activities of other tests stay registered with AppCompat (a static set Robolectric does not
     * reset); a night-mode change would recreate them after their sandbox state is gone.
     */
    static void forgetActivities() throws Exception {
        // Reads a private static field by reflection; getDeclaredField throws NoSuchFieldException
        // if the field is absent, and then every test fails in its hooks.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    static SharedPreferences prefs(Context context) {
        // The preferences file the app keeps its settings in; tests write keys there before
        // opening screens and read the keys back afterwards.
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** MainActivity of a user past the first run, opened on the Settings tab (stored tab 3). */
    static MainActivity openSettings(Application app) {
        TestApp.pastFirstRun(app);
        // commit writes synchronously, so the tab is stored before MainActivity reads it during
        // setup.
        prefs(app).edit().putInt("tab_selection", 3).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the Settings page has its view
        // when callers look for it.
        idle();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given class; it throws an AssertionError instead
     * of returning null so that a missing page fails at once.
     */
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    static View settingsView(MainActivity activity) {
        return page(activity, SettingsFragment.class).requireView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times, idling the main looper and sleeping 20 ms between tries (about 5 s of
     * sleep), so both background work and main-thread callbacks can progress; the final check
     * fails with "timed out" if the condition never held.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener ran, so a row without a handler
        // fails here and not at a later assert.
        assertTrue(view.performClick());
        idle();
    }

    static void layout(View view) {
        // Measures and lays out the tree at an exact 1080 by 2400 size, so RecyclerViews create
        // their row views before tests search or click them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly; contentEquals
     * compares characters, so styled text matches as well.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void callBackToggleStoresTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        MainActivity activity = openSettings(app);

        click(settingsView(activity), R.id.btnCallBackScreen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ToggleButton toggle = dialog.findViewById(R.id.switch_call_back);
        assertTrue("on while nothing is stored", toggle.isChecked());
        // The preference is read with a default of true, so assertFalse proves the toggle actually
        // wrote false and closed the dialog.
        toggle.performClick();
        idle();
        assertFalse(prefs(app).getBoolean("is_call_back_screen", true));
        assertFalse(dialog.isShowing());

        // Opened again, the dialog shows the stored choice; its close button closes it.
        click(settingsView(activity), R.id.btnCallBackScreen);
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(((ToggleButton) dialog.findViewById(R.id.switch_call_back)).isChecked());
        // click needs a root to search, and the dialog's content view holds its close button.
        click(dialog.findViewById(android.R.id.content), R.id.btnCancel);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nameFormatAndSortChoicesReachTheContactsTab() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        MainActivity activity = openSettings(app);

        click(settingsView(activity), R.id.btnNameFormat);
        Dialog format = ShadowDialog.getLatestDialog();
        assertTrue("first name first while nothing is stored", ((RadioButton) format.findViewById(R.id.rbFirst)).isChecked());
        // As with the toggle, the default of true means the assert proves the second choice was
        // stored.
        format.findViewById(R.id.rbSecond).performClick();
        idle();
        assertFalse(prefs(app).getBoolean("is_format_by_first", true));
        assertFalse(format.isShowing());

        click(settingsView(activity), R.id.btnSort);
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rbSecond).performClick();
        idle();
        assertFalse(prefs(app).getBoolean("is_sort_by_first_name", true));
        assertFalse(sort.isShowing());
        // Opened again, the sort dialog shows the stored last-name choice as checked.
        click(settingsView(activity), R.id.btnSort);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbSecond)).isChecked());

        // The Contacts tab: sorted by last name (Diaz, Lee, Stone), shown last name first.
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        ContactsFragment contacts = page(activity, ContactsFragment.class);
        // The first word of getNameFL is the given name whatever the shown order, so the list
        // order Carla then Lee then Bob is checked by given names.
        assertEquals("Carla", contacts.shownContacts.get(0).getNameFL().split(" ")[0]);
        assertEquals("Bob", contacts.shownContacts.get(2).getNameFL().split(" ")[0]);
        // Laid out so the contact rows exist before shows searches them.
        layout(contacts.requireView());
        assertTrue(shows(contacts.requireView(), "Lee Ann"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        MainActivity activity = openSettings(app);
        // Earlier starts are dropped so that each getNextStartedActivity below returns what the
        // row just clicked started.
        shadowOf(app).clearNextStartedActivities();
        // rows and screens are paired by index; started keeps the last one, the language screen's
        // intent, which is reused below.
        int[] rows = {R.id.btnView, R.id.btnBack, R.id.btnContacts, R.id.btnScreen, R.id.btnLanguage};
        Class<?>[] screens = {ThemeActivity.class, BlockedNumberActivity.class, EmergencyContactActivity.class,
                RecycleBinActivity.class, LanguageSelectionActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            click(settingsView(activity), rows[i]);
            started = shadowOf(app).getNextStartedActivity();
            assertNotNull(screens[i].getSimpleName(), started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // The privacy row opens whatever URL is stored under privacy_policy.
        prefs(app).edit().putString("privacy_policy", "https://example.com/privacy").commit();
        click(settingsView(activity), R.id.btnPrivacyPolicy);
        assertEquals("https://example.com/privacy", shadowOf(app).getNextStartedActivity().getDataString());
        click(settingsView(activity), R.id.btnRate);
        // The rate row tries the store app's market scheme first.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // A phone without a store app: the rate row opens the store's web page in the browser.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException; only the web URL has a resolver, so the market start fails
        // and the row falls back to the web page.
        shadowOf(app).checkActivities(true);
        click(settingsView(activity), R.id.btnRate);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
        // Turned off again so the share chooser can start without a registered resolver.
        shadowOf(app).checkActivities(false);
        click(settingsView(activity), R.id.btnShare);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        // The language screen: Français chosen, Continue; the Settings row then names it.
        LanguageSelectionActivity language = Robolectric.buildActivity(LanguageSelectionActivity.class, started).setup().get();
        layout(language.getWindow().getDecorView());
        RecyclerView list = language.findViewById(R.id.languageList);
        // Adapter position 3 is the fourth row, and its index is what the Done button stores under
        // selected_language_position.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(language.getWindow().getDecorView(), R.id.doneButton);
        assertEquals(3, prefs(app).getInt("selected_language_position", 0));
        // A fresh MainActivity reads the stored position again, so its Settings row names the
        // chosen language.
        assertTrue(shows(settingsView(openSettings(app)), "Français"));
    }

    @Test
    public void darkThemeAppliesNightModeNowAndAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        TestApp.pastFirstRun(app);
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        // The dark option only picks the theme; adButton then applies it, stores "dark", sets
        // night mode and finishes the screen.
        click(theme.getWindow().getDecorView(), R.id.darkOption);
        click(theme.getWindow().getDecorView(), R.id.adButton);
        assertEquals("dark", prefs(app).getString("theme", "system"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(theme.isFinishing());

        // A new start of the process applies the stored theme to the screens it opens.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((App) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        MainActivity main = openSettings(app);
        // Only the night bits of uiMode are compared, which shows that the opened activity was
        // created in night mode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // A stored "light" maps to MODE_NIGHT_NO at the next start.
        prefs(app).edit().putString("theme", "light").commit();
        ((App) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void permissionResultReachesTheFragment() {
        Application app = RuntimeEnvironment.getApplication();
        // Installs the stub providers without seeding, and the contacts permissions are denied up
        // front.
        stubs.providers.AndroidProviders.install(app);
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity activity = openSettings(app);
        // Answering the start's notifications prompt empties the queue, so the next prompt read is
        // the one the import asks for.
        answerPermissions(activity, false); // the notifications prompt of the start

        // Denied: the toast says so and nothing opens.
        click(settingsView(activity), R.id.btnImport);
        // The names returned are the last prompt's, and the import asks for READ_CONTACTS first.
        assertEquals(Manifest.permission.READ_CONTACTS, answerPermissions(activity, false)[0]);
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // Also confirms that the denied import started no picker.
        assertEquals(null, picker(activity));

        // Granted: the import goes on to the vCard picker.
        click(settingsView(activity), R.id.btnImport);
        answerPermissions(activity, true);
        assertEquals("text/x-vcard", picker(activity).getType());
    }

    /** Answers the permission prompts started since the last look, as the user would; returns the last one's names. */
    static String[] answerPermissions(Activity activity, boolean grant) {
        // Drains every activity started for a result, dropping everything but the AndroidX
        // permission request intents; a null return means no prompt was found.
        List<Intent> prompts = new ArrayList<>();
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                started != null; started = shadowOf(activity).getNextStartedActivityForResult()) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) prompts.add(started.intent);
        }
        String[] names = null;
        for (Intent prompt : prompts) {
            names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            // One result code per requested name, all set to the same code.
            int[] results = new int[names.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // When granting, the shadow also marks the permissions granted, so later permission
            // checks agree with the result sent back.
            if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
            shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            idle();
        }
        return names;
    }

    /** The vCard picker started for a result since the last look, if any. */
    static Intent picker(Activity activity) {
        // Drains the started-for-result queue up to the first GET_CONTENT intent, discarding any
        // other intents it passes; it returns null when none is found.
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                started != null; started = shadowOf(activity).getNextStartedActivityForResult()) {
            if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) return started.intent;
        }
        return null;
    }
}
