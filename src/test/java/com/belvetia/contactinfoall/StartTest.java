package com.belvetia.contactinfoall;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.providers.AndroidProviders;

/**
 * The README's start command: launches the manifest's LAUNCHER activity with the App
 * application, follows the screens it hands on to, and writes a PNG of the one that stays up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        seed(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no LAUNCHER activity", intent);
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            if (!activity.isFinishing()) {
                break;
            }
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(activity);
        View root = activity.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen up: " + activity.getClass().getSimpleName() + "; picture: " + png.getAbsolutePath());
    }

    /** A small sample, so that the screens have something to show. */
    static void seed(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        AndroidProviders.install(app);
        AndroidProviders.addContact(app, "Ann Lee", true, "+15550101");
        AndroidProviders.addContact(app, "Bob Stone", false, "+15550102", "+15550103");
        AndroidProviders.addContact(app, "Carla Diaz", false, "+15550104");
        long now = System.currentTimeMillis();
        AndroidProviders.addCall(app, "+15550101", CallLog.Calls.INCOMING_TYPE, now - 3_600_000L, 65);
        AndroidProviders.addCall(app, "+15550199", CallLog.Calls.MISSED_TYPE, now - 90_000_000L, 0);
        AndroidProviders.addCall(app, "+15550102", CallLog.Calls.OUTGOING_TYPE, now - 200_000_000L, 120);
        AndroidProviders.blockNumber(app, "+15550666");
    }
}
