/*
 * Robolectric tests of the blocked-numbers screen. setUp seeds the data, gives the app the dialer
 * role and blocks one more number, so each test starts with two blocked numbers. open builds the
 * activity and lays it out so the RecyclerView has child rows, rows reads each row's number text,
 * and unblockRow drives the row icon and the confirm dialog. It then idles and lays out again so
 * the next read sees the updated list.
 */
package com.belvetia.contactinfoall;

import static com.belvetia.contactinfoall.RecentsTest.idle;
import static com.belvetia.contactinfoall.RecentsTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.provider.BlockedNumberContract;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.providers.AndroidProviders;

/** Job 13: the blocked numbers screen. */
@RunWith(RobolectricTestRunner.class)
public class BlockedTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        // Only the default dialer or SMS app may use the blocked-number provider, so the role is
        // granted before anything is blocked.
        TestApp.holdDialerRole(app);
        AndroidProviders.blockNumber(app, "+15550777");
    }

    @Test
    public void listsTheBlockedNumbers() {
        // Both lists are sorted before comparing, so the test does not depend on the screen's
        // order.
        assertEquals(List.of("+15550666", "+15550777"), sorted(rows(open().get())));
    }

    @Test
    public void unknownToggleStateSurvivesReopening() {
        ActivityController<BlockedNumberActivity> first = open();
        ToggleButton toggle = first.get().findViewById(R.id.toggle_unknown);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The toggle must read on in a new activity built after the first is destroyed, so its
        // state has to be stored outside the instance.
        first.pause().stop().destroy();
        ToggleButton reopened = open().get().findViewById(R.id.toggle_unknown);
        assertTrue(reopened.isChecked());
    }

    /** Cancel keeps the number; after a row goes, the rows below it unblock their own numbers. */
    @Test
    public void unblockCancelKeepsAndLaterRowsKeepTheirNumbers() {
        AndroidProviders.blockNumber(app, "+15550888");
        BlockedNumberActivity screen = open().get();
        List<String> shown = rows(screen);
        // Cancel on row 1 must leave both the provider entry and the shown rows unchanged.
        unblockRow(screen, 1, R.id.btnCancel);
        assertTrue(BlockedNumberContract.isBlocked(app, shown.get(1)));
        assertEquals(shown, rows(screen));

        // With rows a, b, c, deleting row 0 leaves b, c, and row 1 is then c. Deleting it must
        // unblock c, not b, which catches rows that keep stale positions.
        unblockRow(screen, 0, R.id.btnDelete);
        unblockRow(screen, 1, R.id.btnDelete);
        assertEquals(List.of(shown.get(1)), rows(screen));
        assertTrue(BlockedNumberContract.isBlocked(app, shown.get(1)));
        assertFalse(BlockedNumberContract.isBlocked(app, shown.get(2)));
    }

    private static ActivityController<BlockedNumberActivity> open() {
        ActivityController<BlockedNumberActivity> controller = Robolectric.buildActivity(BlockedNumberActivity.class).setup();
        // A new activity has not laid out its list yet; without layout, getChildAt returns no
        // rows.
        layout(controller.get());
        return controller;
    }

    /** Taps the row's unblock icon and answers the confirm dialog with the button. */
    private static void unblockRow(BlockedNumberActivity screen, int row, int button) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The child index stands for the row, so every row must be laid out on screen.
        list.getChildAt(row).findViewById(R.id.iv_unblock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        // The dialog must close on either button.
        assertFalse(dialog.isShowing());
        // Idling lets the provider change and list refresh run before layout rebuilds the rows.
        idle();
        layout(screen);
    }

    static List<String> sorted(List<String> list) {
        // Sorts a copy, so a list read from the screen is left in its shown order.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    static List<String> rows(BlockedNumberActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Reads only children that exist after layout; rows scrolled off screen would be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_number)).getText().toString());
        }
        return rows;
    }
}
