/*
 * Drives the home screen's Contacts tab under Robolectric against the seeded contacts (Ann Lee,
 * Bob Stone, Carla Diaz), checking letter sections, search, the favourites picker, recently
 * viewed, the name-format and sort settings, the filter menus and selection mode. Each test opens
 * the tab through openContactsTab, then calls idle so the main looper runs and a forced layout
 * makes the RecyclerViews bind their rows before texts, row or find read the view tree. next and
 * started take the next component intent and build that activity, and menu fires a popup item
 * without drawing the popup.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.SelectContactActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;
import com.google.android.material.tabs.TabLayout;

import app.contacts2.ContactsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Contacts tab of the home screen: A-Z sections, search, name order, selection. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Set fresh in setUp; starred and the idOf calls query contacts through its content resolver.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Seeding must happen before any activity is built, since every expected list below
        // assumes these contacts are already in the provider.
        TestApp.seed(app);
        TestApp.pastFirstRun(app);
        // A new process: no selection left over from an earlier test (the flag is static).
        ContactsFragment.isSelectionMode = false;
        // The selected set is cleared as well as the flag, or the counts in the selection test
        // would start above zero.
        ContactsFragment.selectedItems.clear();
    }

    /** The home screen with the Contacts tab (index 2) tapped. */
    static Activity openContactsTab() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // fragments exist.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        // The tab is chosen by position, so reordering the tabs would silently open a different
        // page.
        tabs.getTabAt(2).view.performClick();
        idle(home);
        return home;
    }

    /** Lets the main looper run and lays the window out, so the lists bind their rows. */
    static void idle(Activity activity) {
        // Ad gates may wait a few seconds before the stand-in's no-fill: the clock moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // A fixed, exact 1080 by 1920 measure and layout makes RecyclerViews create their child
        // rows; without it the lists hold no children and texts finds nothing.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // A second idle runs the work that layout posted, such as adapter binds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree, so hidden bars and empty sections never
        // reach the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView subclass and is excluded so the search box's typed text never
        // shows up among the list texts.
        if (view instanceof TextView && !(view instanceof EditText)) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row (direct child of its RecyclerView) holding the TextView with this text. */
    static View row(View container, String text) {
        // Unlike collect, find ignores visibility and returns the first match in depth-first
        // order.
        View found = find(container, text);
        assertNotNull("no row " + text, found);
        // Climbs until the parent is a RecyclerView, so the text must sit inside a RecyclerView
        // row; clicks then go to the row's own listener rather than to a label.
        while (!(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // contentEquals compares characters only, so styled or spanned text still matches a plain
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the screen started, built and set up as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertNotNull("nothing started", intent);
        // Only the component class is compared; extras are checked by the callers.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent is handed to the new activity, so its extras, such as contact_id, reach
        // it.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(screen);
        return screen;
    }

    /** The next activity intent the screen started (permission requests skipped), or null. */
    static Intent started(Activity from) {
        // The clock moves on ten seconds first, so starts posted with a delay are already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents without a component are drained and dropped; each call consumes what it read, so
        // a later call sees only newer starts.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** Clicks a menu item of the popup menu shown last. */
    static void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is invoked directly; the id must exist in the latest popup's menu or
        // findItem returns null.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    static String idOf(Context context, String name) {
        // Matches the exact display name and returns the first row's _ID, or null when no contact
        // has that name.
        try (Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private boolean starred(String name) {
        try (Cursor c = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.STARRED}, ContactsContract.Contacts.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            // STARRED holds 1 for a favourite; a name with no contact counts as not starred.
            return c.moveToFirst() && c.getInt(0) == 1;
        }
    }

    @Test
    public void tabListsContactsUnderLettersAndSearchNarrowsThem() {
        Activity home = openContactsTab();
        View list = home.findViewById(R.id.contactList);
        // Each letter header comes right before its contacts, sorted ascending by first name.
        assertEquals(List.of("A", "Ann Lee", "B", "Bob Stone", "C", "Carla Diaz"), texts(list));

        ((EditText) home.findViewById(R.id.contactsSearchInput)).setText("bo");
        idle(home);
        assertEquals(List.of("B", "Bob Stone"), texts(list));
    }

    @Test
    public void favouritesPickerStarsAContact() {
        Activity home = openContactsTab();
        home.findViewById(R.id.addButton).performClick();
        SelectContactActivity picker = next(home, SelectContactActivity.class);
        View list = picker.findViewById(R.id.select_contact_list);

        ((EditText) picker.findViewById(R.id.header_search_box)).setText("car");
        idle(picker);
        // Picker rows show name then number; "car" leaves only Carla Diaz.
        assertEquals(List.of("Carla Diaz", "+15550104"), texts(list));

        // Tapping the star only marks the row; the stars are written after the txt_ad click, as
        // the checks below show.
        row(list, "Carla Diaz").findViewById(R.id.iv_favourite).performClick();
        picker.findViewById(R.id.txt_ad).performClick();
        idle(picker);
        assertTrue(starred("Carla Diaz"));
        // Ann Lee was already a favourite, and saving the picker must not clear stars it did not
        // touch.
        assertTrue("an unchanged star stays", starred("Ann Lee"));
        assertFalse(starred("Bob Stone"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void recentlyViewedShowsOnTheTabAndOpensTheContact() {
        Activity home = openContactsTab();
        row(home.findViewById(R.id.contactList), "Carla Diaz").performClick();
        ViewContactActivity details = next(home, ViewContactActivity.class);
        // The extra holds the provider _ID of the tapped contact.
        assertEquals(idOf(app, "Carla Diaz"), details.getIntent().getStringExtra("contact_id"));

        // A second home screen reads the recently viewed list afresh from what the first visit
        // stored.
        Activity again = openContactsTab();
        View recent = again.findViewById(R.id.recentViewedList);
        // Polls up to 250 times with 20 ms real sleeps, about five seconds, because the recent
        // list may fill from work off the main thread that idle alone does not finish.
        for (int i = 0; i < 250 && find(recent, "Carla Diaz") == null; i++) {
            idle(again);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(again.findViewById(R.id.recentViewedLayout).getVisibility() == View.VISIBLE);
        row(recent, "Carla Diaz").performClick();
        ViewContactActivity reopened = next(again, ViewContactActivity.class);
        assertEquals(idOf(app, "Carla Diaz"), reopened.getIntent().getStringExtra("contact_id"));
    }

    @Test
    public void nameFormatSortPrefsOrderAndFilterMenusShapeTheList() {
        // The added contact is the one the without-message filter keeps below, so the two filters
        // split four contacts into one and three.
        stubs.providers.AndroidProviders.addContact(app, "Ed Moss", false);
        // Both flags false show names last name first and sort by last name, so Carla Diaz becomes
        // Diaz Carla under D; commit() writes them before the tab reads them.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_format_by_first", false).putBoolean("is_sort_by_first_name", false).commit();
        Activity home = openContactsTab();
        View list = home.findViewById(R.id.contactList);
        assertEquals(List.of("D", "Diaz Carla", "L", "Lee Ann", "M", "Moss Ed", "S", "Stone Bob"), texts(list));

        home.findViewById(R.id.moreButton).performClick();
        menu(R.id.action_filterWithoutMessage);
        idle(home);
        assertEquals(List.of("M", "Moss Ed"), texts(list));
        // The filter bar stays shown while a filter is on, and filterClear on it restores the full
        // list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.filterBar).getVisibility());
        home.findViewById(R.id.moreButton).performClick();
        menu(R.id.action_filterWithMessage);
        idle(home);
        assertEquals(List.of("D", "Diaz Carla", "L", "Lee Ann", "S", "Stone Bob"), texts(list));
        // Clearing the filter first makes the sort check run over all four contacts.
        home.findViewById(R.id.filterClear).performClick();
        idle(home);

        home.findViewById(R.id.moreButton).performClick();
        // The toggle flips the ascending order to descending, letters and rows alike.
        menu(R.id.action_sortAscDesc);
        idle(home);
        List<String> descending = List.of("S", "Stone Bob", "M", "Moss Ed", "L", "Lee Ann", "D", "Diaz Carla");
        assertEquals(descending, texts(list));
        // A new home screen still lists in descending order, so the toggle is stored rather than
        // held only in the open screen.
        Activity later = openContactsTab();
        assertEquals("the order is kept", descending, texts(later.findViewById(R.id.contactList)));
    }

    @Test
    public void selectionModeCountsSelectsAllAndCancels() {
        Activity home = openContactsTab();
        View list = home.findViewById(R.id.contactList);
        TextView count = home.findViewById(R.id.tvSelectedCount);

        // A long press enters selection mode and selects that row; performLongClick returns true
        // only when a listener handled it.
        assertTrue(row(list, "Ann Lee").performLongClick());
        idle(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.selectionToolbar).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toolbarLayout).getVisibility());
        assertEquals("1", count.getText().toString());
        // In selection mode a tap toggles the row, and the count updates without idling: 1, then
        // 2, then back to 1.
        row(list, "Bob Stone").performClick();
        assertEquals("2", count.getText().toString());
        row(list, "Bob Stone").performClick();
        assertEquals("1", count.getText().toString());

        home.findViewById(R.id.selectionMore).performClick();
        menu(R.id.action_markAll);
        // Mark all selects every listed contact, three here.
        assertEquals("3", count.getText().toString());

        home.findViewById(R.id.selectionCancel).performClick();
        idle(home);
        assertEquals(View.GONE, home.findViewById(R.id.selectionToolbar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbarLayout).getVisibility());
        // Cancel leaves selection mode, swaps the toolbars back and resets the count to 0.
        assertEquals("0", count.getText().toString());

        // "Select items" from the page menu: a tap then selects instead of opening the contact.
        home.findViewById(R.id.moreButton).performClick();
        menu(R.id.action_selectItem);
        idle(home);
        row(list, "Carla Diaz").performClick();
        assertEquals("1", count.getText().toString());
        // null means no activity with a component was started, so the tap selected instead of
        // opening.
        assertEquals(null, started(home));
        home.findViewById(R.id.selectionCancel).performClick();
        // After cancelling, the same tap opens the contact again.
        row(list, "Carla Diaz").performClick();
        next(home, ViewContactActivity.class);
    }
}
