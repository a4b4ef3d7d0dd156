/*
 * Shared set-up for the tests. seed grants the screens' runtime permissions and fills the stub
 * providers with three contacts, three calls and one blocked number. pastFirstRun and
 * holdDialerRole store the state that lets a launch pass the language and default-dialer screens.
 */
package com.belvetia.contactinfoall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.provider.CallLog;
import android.telecom.TelecomManager;

import stubs.providers.AndroidProviders;

/** What the tests share: the device's providers with a small sample, and a set-up user. */
public final class TestApp {

    private TestApp() {
    }

    /** A small sample, so that the screens have something to show. */
    public static void seed(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // The providers are installed before any sample row is added to them.
        AndroidProviders.install(app);
        AndroidProviders.addContact(app, "Ann Lee", true, "+15550101");
        AndroidProviders.addContact(app, "Bob Stone", false, "+15550102", "+15550103");
        AndroidProviders.addContact(app, "Carla Diaz", false, "+15550104");
        // Call times count back from now: one hour, 25 hours (90,000,000 ms) and about 55.6 hours
        // (200,000,000 ms) ago. The missed call comes from +15550199, which no sample contact has.
        long now = System.currentTimeMillis();
        AndroidProviders.addCall(app, "+15550101", CallLog.Calls.INCOMING_TYPE, now - 3_600_000L, 65);
        AndroidProviders.addCall(app, "+15550199", CallLog.Calls.MISSED_TYPE, now - 90_000_000L, 0);
        AndroidProviders.addCall(app, "+15550102", CallLog.Calls.OUTGOING_TYPE, now - 200_000_000L, 120);
        AndroidProviders.blockNumber(app, "+15550666");
    }

    /** A user past the first run: a language chosen and the app the default dialer. */
    public static void pastFirstRun(Application app) {
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_lang_select", true).commit();
        holdDialerRole(app);
    }

    public static void holdDialerRole(Application app) {
        // Both the role manager and the telecom manager are told the app is the default dialer, so
        // the two agree.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }
}
