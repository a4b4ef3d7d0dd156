/*
 * Checks the home screen's recents tab and the history screen for a single number. The data comes
 * from the call log, contacts, blocked numbers and bin table that TestApp.seed fills, plus calls
 * and contacts added through AndroidProviders. openRecents builds MainActivity, selects the second
 * tab, finds its page fragment by tag "f1" and waits until its adapter has items; openHistory
 * builds the history screen straight from a number extra. Results come from bound rows after
 * layout, from provider counts, from the bin table, and from the intents, popups, dialogs and
 * toasts Robolectric records. waitFor covers work the app finishes on its worker threads.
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
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.BlockedNumberContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.room.BinContactDatabase;
import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity;
import com.belvetia.contactinfoall.ui.activity.MainActivity;
import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.contacts2.CallFragment;
import stubs.providers.AndroidProviders;

/** Jobs 5 and 6: the Recents tab of the home screen and a number's call history. */
@RunWith(RobolectricTestRunner.class)
public class RecentsTest {
    private Application app;
    /**
     * Taken once per test. The expected date headers are computed from it with day().
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        TestApp.pastFirstRun(app);
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
    }

    @Test
    public void recentsShowsSeededCallsUnderDateHeaders() {
        RecyclerView list = openRecents().binding.callList;
        // Newest first, each call under its own date header. The offsets of 1 h, 25 h and about
        // 55.6 h lie at least 24 h apart, so the three calls fall under separate headers.
        assertEquals(List.of(day(now - 3_600_000L), "Ann Lee|Incoming", day(now - 90_000_000L), "+15550199|Missed Call",
                day(now - 200_000_000L), "Bob Stone|Outgoing"), rows(list));
    }

    @Test
    public void tappingACallCallsItsNumber() {
        RecyclerView list = openRecents().binding.callList;
        // Child 0 is a header and child 1 the first call. Tapping the call places it through
        // TelecomManager, where the shadow records it.
        list.getChildAt(1).performClick();
        assertEquals("+15550101", shadowOf(app.getSystemService(TelecomManager.class))
                .getLastOutgoingCall().address.getSchemeSpecificPart());
    }

    @Test
    public void infoOpensTheHistoryOfThatNumber() {
        // Adds a call from the first number 100_000_000 ms (about 27.8 h) back, so its history
        // holds two calls: the seeded incoming one first and this outgoing one after it.
        AndroidProviders.addCall(app, "+15550101", CallLog.Calls.OUTGOING_TYPE, now - 100_000_000L, 30);
        RecyclerView list = openRecents().binding.callList;
        list.getChildAt(1).findViewById(R.id.btnInfo).performClick();
        // The info button's start runs on the looper. The number travels under the
        // "contact_number" extra.
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewHistoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("+15550101", started.getStringExtra("contact_number"));

        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class, started).setup().get();
        // Laid out before reading, so the history list binds both calls.
        layout(history);
        assertEquals("Ann Lee", ((TextView) history.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView calls = history.findViewById(R.id.recyclerViewHistory);
        assertEquals(2, calls.getChildCount());
        assertTrue(texts(calls.getChildAt(0)).contains("Incoming"));
        assertTrue(texts(calls.getChildAt(1)).contains("Outgoing"));
    }

    @Test
    public void longPressCopyPutsTheNumberOnTheClipboard() {
        RecyclerView list = openRecents().binding.callList;
        // Children alternate header and call, so child 3 is the second call. The long press must
        // report it was handled and show a popup window.
        assertTrue(list.getChildAt(3).performLongClick());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Copy puts the row's number in the clip's first item and dismisses the popup.
        popup.getContentView().findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("+15550199", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void historyBlockPutsTheNumberInTheBlockedList() {
        ViewHistoryActivity history = openHistory("+15550104");
        menuItem(history, R.id.action_blockContact);
        // Blocking from the menu writes to BlockedNumberContract and shows a toast. The blocked
        // screen then lists it beside a number the seed already blocked, compared sorted so their
        // order does not matter.
        assertTrue(BlockedNumberContract.isBlocked(app, "+15550104"));
        assertEquals(app.getString(R.string.contact_is_blocked), ShadowToast.getTextOfLatestToast());
        BlockedNumberActivity blocked = Robolectric.buildActivity(BlockedNumberActivity.class).setup().get();
        layout(blocked);
        assertEquals(List.of("+15550104", "+15550666"), BlockedTest.sorted(BlockedTest.rows(blocked)));
    }

    @Test
    public void historyDeleteMovesTheContactToTheBin() {
        ViewHistoryActivity history = openHistory("+15550104");
        menuItem(history, R.id.action_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog's dialog_main_txt view is what confirms here. The contact is gone from the
        // provider by the time the screen finishes, while the bin write may still be running,
        // hence the second waitFor.
        confirm.findViewById(R.id.dialog_main_txt).performClick();
        waitFor(history::isFinishing);
        assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME + " = 'Carla Diaz'"));
        waitFor(() -> binNames().contains("Carla Diaz"));
    }

    /** The popup's other rows: call places the call, SMS opens a message, the last asks in a dialog: Cancel keeps the number's calls, Yes deletes them. */
    @Test
    public void longPressPopupCallsMessagesAndAsks() {
        CallFragment recents = openRecents();
        RecyclerView list = recents.binding.callList;
        // Child 5 is the last call row. Its popup row ll_remove places a call to that row's
        // number.
        list.getChildAt(5).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_remove).performClick();
        assertEquals("+15550102", shadowOf(app.getSystemService(TelecomManager.class))
                .getLastOutgoingCall().address.getSchemeSpecificPart());

        list.getChildAt(5).performLongClick();
        // ll_ring starts an SMS intent addressed to the same number.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_ring).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertEquals("+15550102", sms.getData().getSchemeSpecificPart());

        list.getChildAt(5).performLongClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // ll_view closes the popup and opens a dialog whose text names the number. Cancel closes
        // it and leaves the single log entry for that number.
        popup.getContentView().findViewById(R.id.ll_view).performClick();
        assertFalse(popup.isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(app.getString(R.string.are_you_want_to_msg, "+15550102")));
        ask.findViewById(R.id.btnCancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, count(CallLog.Calls.CONTENT_URI, "number = '+15550102'"));

        list.getChildAt(5).performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_view).performClick();
        // Delete removes the number's log entries at once, but the list refreshes asynchronously.
        // The layout is therefore redone on every round of waitFor before the rows are read, and
        // other numbers' rows stay.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        assertEquals(0, count(CallLog.Calls.CONTENT_URI, "number = '+15550102'"));
        waitFor(() -> {
            layout(recents.requireActivity());
            return !rows(list).contains("Bob Stone|Outgoing");
        });
        assertTrue(rows(list).contains("Ann Lee|Incoming"));
    }

    /**
     * Consecutive calls of one number and type make one row with a count; the search keeps the
     * calls whose name or number holds the text under their headers, shows the empty text when
     * none does, and an emptied search shows everything again.
     */
    @Test
    public void repeatedCallsCountAndSearchFilters() {
        // A second incoming call from the first number, 1 s newer than the one an hour back
        // (3_599_000 against 3_600_000 ms), with no call between them, so both fold into one row
        // counted "(2)".
        AndroidProviders.addCall(app, "+15550101", CallLog.Calls.INCOMING_TYPE, now - 3_599_000L, 10);
        CallFragment recents = openRecents();
        RecyclerView list = recents.binding.callList;
        TextView count = list.getChildAt(1).findViewById(R.id.tv_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("(2)", count.getText().toString());
        // Kept to compare the full list once the search is emptied.
        List<String> all = rows(list);

        EditText search = recents.binding.searchInput;
        // Each search change is followed by idle and a fresh layout, because the filter posts its
        // result and the list rebinds only on layout. Lowercase "bob" still finds the name.
        search.setText("bob");
        idle();
        layout(recents.requireActivity());
        assertEquals(List.of(day(now - 200_000_000L), "Bob Stone|Outgoing"), rows(list));
        // A digit fragment matches inside the number, and the call keeps its own header.
        search.setText("0199");
        idle();
        layout(recents.requireActivity());
        assertEquals(List.of(day(now - 90_000_000L), "+15550199|Missed Call"), rows(list));
        // With no match, not even headers remain, and the empty text shows.
        search.setText("nobody");
        idle();
        layout(recents.requireActivity());
        assertEquals(List.of(), rows(list));
        assertEquals(View.VISIBLE, recents.binding.emptyText.getVisibility());
        search.setText("");
        idle();
        layout(recents.requireActivity());
        assertEquals(all, rows(list));
        assertEquals(View.GONE, recents.binding.emptyText.getVisibility());
    }

    /** Two contacts share a name: the history's first-number button dials the contact that has this number. */
    @Test
    public void historyOfASharedNameIsThatNumbersContact() {
        // A second contact with the same name but another number. The history, opened by that
        // number, must dial this contact's number.
        AndroidProviders.addContact(app, "Ann Lee", false, "+15550107");
        ViewHistoryActivity history = openHistory("+15550107");
        // Drops intents started earlier, so the next one read is the dial.
        shadowOf(app).clearNextStartedActivities();
        history.findViewById(R.id.first_phn_no_caller).performClick();
        assertEquals("+15550107", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    /** A number that is no contact: its number without a name, and the add-contact card opens the form with it. */
    @Test
    public void historyOfAnUnknownNumberOffersToAddIt() {
        ViewHistoryActivity history = openHistory("+15550199");
        // A number with no contact hides the name and shows the number, and the add-contact card
        // passes the number on as "contact_number".
        assertEquals(View.GONE, history.findViewById(R.id.tv_name).getVisibility());
        assertEquals("+15550199", ((TextView) history.findViewById(R.id.tv_number)).getText().toString());
        View addCard = history.findViewById(R.id.dial_card);
        assertEquals(View.VISIBLE, addCard.getVisibility());
        addCard.performClick();
        idle();
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(AddEditContactActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("+15550199", form.getStringExtra("contact_number"));
    }

    // Helpers

    private CallFragment openRecents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab index 1 is the recents page, and its fragment is then found under the tag "f1". The
        // wait covers the call log loading off the main thread before layout.
        tabs.getTabAt(1).view.performClick();
        idle();
        CallFragment recents = (CallFragment) main.getSupportFragmentManager().findFragmentByTag("f1");
        assertNotNull("Recents page not shown", recents);
        waitFor(() -> recents.adapter.getItemCount() > 0);
        layout(main);
        return recents;
    }

    private ViewHistoryActivity openHistory(String number) {
        Intent intent = new Intent(app, ViewHistoryActivity.class).putExtra("contact_number", number);
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class, intent).setup().get();
        layout(history);
        return history;
    }

    /** Opens the history's "more" menu and picks the item. */
    private static void menuItem(ViewHistoryActivity history, int id) {
        // Checks the menu is showing, then calls its click listener directly with the found item,
        // followed by an idle for any posted work.
        history.findViewById(R.id.three_dot_menu_icon_callactivity).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = menu.getMenu();
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(items.findItem(id));
        idle();
    }

    /** Each row of the list: a header's text, or a call's "name|type". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows have no tv_name and give their tv_date text. Call rows give their name
            // and call type joined by '|'.
            TextView name = row.findViewById(R.id.tv_name);
            rows.add(name == null ? ((TextView) row.findViewById(R.id.tv_date)).getText().toString()
                    : name.getText() + "|" + ((TextView) row.findViewById(R.id.tv_call_type)).getText());
        }
        return rows;
    }

    /**
     * Every TextView's text in depth-first order, including texts nested inside groups.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static String day(long millis) {
        // The dd MMM yyyy pattern and default locale the list's headers must use for the expected
        // strings to match.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    private int count(android.net.Uri uri, String selection) {
        // Counts the provider rows that match a raw selection string. A null projection returns
        // all columns.
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    private List<String> binNames() {
        List<String> names = new ArrayList<>();
        // Reads the names straight from the bin_contacts table through Room's open helper.
        try (Cursor cursor = BinContactDatabase.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT name FROM bin_contacts")) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Uses the configured display size, where EmergencyTest.layout uses fixed pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's worker threads run until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // 250 rounds of an idle plus a 20 ms sleep give the limit of about 5 s.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
