/*
 * Runs the launch path once and saves a picture of the screen that stays up, checking only that
 * some activity was reached. If the start.tab system property is set, the run is for a returning
 * user on that tab; otherwise it is a first run. The hop loop mirrors StartFlowTest.follow inline.
 * After it, the looper is drained for about a second, and the decor view is measured, laid out and
 * drawn into a bitmap at display size.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: launches the manifest's LAUNCHER activity with the App
 * application, follows the screens it hands on to, and writes a PNG of the one that stays up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        // A value that is not a number makes Integer.parseInt throw, which fails the test before
        // the launch.
        String tab = System.getProperty("start.tab");
        if (tab != null) {
            // A returning user (language chosen, the default dialer) on the stored tab.
            TestApp.pastFirstRun(app);
            app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                    .putInt("tab_selection", Integer.parseInt(tab)).commit();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no LAUNCHER activity", intent);
        Activity activity = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            activity = controller.get();
            if (!activity.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
                break;
            }
            // The finished screen's successor is taken from the application's started queue,
            // skipping intents that have no component.
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        assertNotNull(activity);
        // Fifty idles with a 20 ms sleep each give background threads about one second of wall
        // time to post their results.
        for (int i = 0; i < 50; i++) {
            // Lets the pages' background loads (call log, contacts) reach the screen.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out by hand at the display's pixel size makes the drawing
        // independent of the size the window happened to have.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If the target folder does not exist,
        // FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen up: " + activity.getClass().getSimpleName() + "; picture: " + png.getAbsolutePath());
    }
}
