/*
 * Drives the emergency-contact list screen and its add picker under Robolectric, against the
 * seeded contacts and the app's Room table. Each test builds EmergencyContactActivity and waits
 * with await for its asynchronous load to settle. It then opens the picker through openPicker from
 * whichever view is showing: the empty-state layout when the table is empty, the actions layout
 * otherwise. Room work must run off the main thread, so offMain and await connect the worker
 * threads with the paused main looper. layout forces the RecyclerViews to bind their rows so that
 * rows and row can read their texts.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.room.EmergencyContactDatabase;
import com.belvetia.contactinfoall.ui.activity.AddEmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.EmergencyContactActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Emergency contacts (issue 11): the list screen and the picker that saves them. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        // The app's Room database is a process-wide singleton: start each test from an empty table.
        offMain(() -> EmergencyContactDatabase.getInstance(app).clearAllTables());
    }

    /** Runs a database call on a worker thread (Room refuses the main thread) and waits for it. */
    static void offMain(Runnable work) {
        // join waits at most 10 s and does not report a timeout, so a worker still running is left
        // behind and a hang shows up later as a failed assertion.
        Thread worker = new Thread(work);
        worker.start();
        try {
            worker.join(10_000);
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes an AssertionError, so the test fails instead of
            // going on with a half-done write.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and lets background writers finish, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 s. The sleep gives worker
        // threads time to post their results, and the next idle runs them on the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle after the loop runs callbacks posted during the final sleep before the
        // check. The assertion reports "timed out" when the condition still fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lays the screen out so that the list binds its rows, as drawing it would. */
    static void layout(Activity activity) {
        // Measuring the decor view at exactly 1080x1920 and laying it out gives the RecyclerView a
        // real size. A RecyclerView creates its child rows only during layout, so without this
        // rows would see no children.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the list's bound rows (every TextView in each row, joined by "|"). */
    static List<String> rows(RecyclerView list) {
        // Only the currently bound children are read, not the adapter's items, so callers lay the
        // screen out first.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Depth-first walk in child order: each TextView's text is appended, with a '|' before it when
     * something is already written, so a name and a number give "name|number". A TextView is not
     * descended into, and views that are neither add nothing. An empty first text leaves out
     * empty, so no '|' precedes the next text.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            if (out.length() > 0) out.append('|');
            out.append(((TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first bound row whose joined text contains text as a substring, so an earlier
     * row wins when several match. When none matches it fails and lists every row it saw.
     */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            if (row.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /**
     * Looks up a contact's _ID in the contacts provider by exact display name. Returns null when
     * no contact has that name and the first row's id when several do. The cursor is closed by
     * try-with-resources.
     */
    static String idOf(Application app, String name) {
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + " = ?",
                new String[]{name}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Clicks addButton and idles so the click's work runs, then takes the next intent the screen
     * started, which must name AddEmergencyContactActivity. The picker is built from that same
     * intent, so any extras the screen set reach it. It waits until the picker's contacts list is
     * filled before laying it out, because rows bind only from loaded data.
     */
    private ActivityController<AddEmergencyContactActivity> openPicker(EmergencyContactActivity screen, View addButton) throws Exception {
        addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull("the add button opened nothing", started);
        assertEquals(AddEmergencyContactActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AddEmergencyContactActivity> picker =
                Robolectric.buildActivity(AddEmergencyContactActivity.class, started).setup();
        await(() -> !picker.get().contacts.isEmpty());
        layout(picker.get());
        return picker;
    }

    @Test
    public void emptyStateWithNone() throws Exception {
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        // setUp emptied the table, so the screen must end with only the empty-state layout
        // showing. Waiting on that layout covers the asynchronous load.
        await(() -> ((View) screen.binding.layoutEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) screen.binding.rvContacts).getVisibility());
        assertEquals(View.GONE, ((View) screen.binding.layoutActions).getVisibility());
    }

    @Test
    public void markTwoAndSave() throws Exception {
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        await(() -> ((View) screen.binding.layoutEmpty).getVisibility() == View.VISIBLE);
        // The table starts empty, so the empty-state layout is the only way into the picker here.
        ActivityController<AddEmergencyContactActivity> pick = openPicker(screen, (View) screen.binding.layoutEmpty);
        AddEmergencyContactActivity picker = pick.get();
        RecyclerView choices = picker.binding.contactsRecycler;
        // Before any search, the picker lists the three seeded contacts.
        assertEquals(3, rows(choices).size());
        row(choices, "Ann Lee").performClick();
        // Typing filters the list. A new layout is needed before rows reads the rebound rows, and
        // lowercase "dia" matching a name with a capital D shows the match ignores case.
        picker.binding.searchEdit.setText("dia");
        layout(picker);
        assertEquals(List.of("Carla Diaz"), rows(choices));
        // The mark is made while the list is filtered, so the toggle must land on the filtered
        // item and not on position 0 of the full list.
        row(choices, "Carla Diaz").performClick();
        // Clearing the search before saving checks that both marks survive the filter change.
        picker.binding.searchEdit.setText("");
        // The interstitial before saving covers the picker: the toggles must survive its return.
        pick.pause().resume();
        // Saving finishes the picker. The idle runs the work the click posts.
        picker.binding.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        RecyclerView list = (RecyclerView) screen.binding.rvContacts;
        // This waits on the adapter count rather than on views, because the Room write and the
        // reload finish on other threads.
        await(() -> screen.adapter.getItemCount() == 2);
        layout(screen);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, ((View) screen.binding.layoutEmpty).getVisibility());
        // Each row is the name and number joined by '|', as collect builds them, in this order.
        assertEquals(List.of("Ann Lee|+15550101", "Carla Diaz|+15550104"), rows(list));

        // Tapping one (after the ad gate) opens that contact's details.
        row(list, "Ann Lee").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The details intent must carry, under "contact_id", the provider _ID of the tapped
        // contact, as idOf finds it by the same name.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewContactActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(idOf(app, "Ann Lee"), details.getStringExtra("contact_id"));
    }

    @Test
    public void clearOneAndSave() throws Exception {
        // Both rows are written through the DAO off the main thread before the screen is built, so
        // its first load already sees them. Each id comes from idOf, so the picker can match rows
        // to provider contacts.
        offMain(() -> {
            EmergencyContactDatabase.getInstance(app).emergencyContactDao()
                    .insert(new EmergencyContact(idOf(app, "Ann Lee"), "Ann Lee", "+15550101", null, true));
            EmergencyContactDatabase.getInstance(app).emergencyContactDao()
                    .insert(new EmergencyContact(idOf(app, "Bob Stone"), "Bob Stone", "+15550102", null, true));
        });
        EmergencyContactActivity screen = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        await(() -> screen.adapter.getItemCount() == 2);
        // With saved rows present the add action sits in layoutActions, while the empty-state
        // layout is hidden.
        AddEmergencyContactActivity picker = openPicker(screen, (View) screen.binding.layoutActions).get();
        // The toggles come pre-set from the table.
        List<Boolean> flags = new ArrayList<>();
        // The flags follow the picker's contact order: the two stored contacts come first and the
        // third is unmarked.
        for (ContactData c : picker.contacts) flags.add(c.isEmergency());
        assertEquals(List.of(true, true, false), flags);
        // Clicking a marked row clears its mark, and saving then removes it, so the screen's
        // adapter drops to one item.
        row(picker.binding.contactsRecycler, "Bob Stone").performClick();
        picker.binding.addButton.performClick();
        await(() -> screen.adapter.getItemCount() == 1);
        layout(screen);
        assertEquals(List.of("Ann Lee|+15550101"), rows((RecyclerView) screen.binding.rvContacts));
    }
}
