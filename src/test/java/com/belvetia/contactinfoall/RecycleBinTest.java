/*
 * Drives the recycle bin screen under Robolectric and checks its adapter count, row texts,
 * selection bar and empty state. Entries reach the app's Room bin in one of two ways: a seeded
 * contact is deleted from the details screen, or a row is inserted directly with a backdated
 * deletion time. setUp gives every test the seeded contacts and an empty bin table, so binned must
 * run before openBin, which then waits for the list to load. Restore and permanent deletion are
 * confirmed through the latest dialog and then checked against the contacts provider with
 * numbersOf.
 */
package com.belvetia.contactinfoall;

import static com.belvetia.contactinfoall.EmergencyTest.await;
import static com.belvetia.contactinfoall.EmergencyTest.idOf;
import static com.belvetia.contactinfoall.EmergencyTest.layout;
import static com.belvetia.contactinfoall.EmergencyTest.offMain;
import static com.belvetia.contactinfoall.EmergencyTest.row;
import static com.belvetia.contactinfoall.EmergencyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.belvetia.contactinfoall.room.BinContactDatabase;
import com.belvetia.contactinfoall.ui.activity.RecycleBinActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import app.contacts2.ContactsFragment;

/** Recycle bin (issue 12): deleted contacts kept for 30 days, restored or deleted for good. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    /**
     * One day in milliseconds, used by binned to backdate deletions; a row shows 30 minus the days
     * since deletion, so 3 days ago reads 27 days left.
     */
    private static final long DAY = 86_400_000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fills the contacts provider with the contacts the tests look up by name, such as Bob
        // Stone.
        TestApp.seed(app);
        // The app's Room database is a process-wide singleton: start each test from an empty bin.
        offMain(() -> BinContactDatabase.getInstance(app).clearAllTables());
    }

    /** Puts an entry in the bin through the app's own DAO, deleted {@code daysAgo} days ago; a null number: none. */
    private void binned(String name, String number, long daysAgo) {
        List<PhoneItem> phones = new ArrayList<>();
        if (number != null) phones.add(new PhoneItem(number, "Work"));
        // The deletion time is now minus whole days: daysAgo 3 subtracts 259,200,000 ms, which the
        // bin shows as 27 days left.
        BinContactEntity entry = new BinContactEntity(name, null, phones, System.currentTimeMillis() - daysAgo * DAY);
        // Goes through offMain like the clearing in setUp, so the Room call stays off the main
        // thread.
        offMain(() -> BinContactDatabase.getInstance(app).binContactDao().insert(entry));
    }

    private RecycleBinActivity openBin(int entries) throws Exception {
        // The list is filled after setup, so the adapter is polled until it holds exactly the
        // expected count; layout then measures the rows so row() can find them by name.
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        await(() -> bin.adapter.getItemCount() == entries);
        layout(bin);
        return bin;
    }

    /** Taps a view of the dialog on screen (its confirm or cancel). */
    private static void tapInDialog(int viewId) {
        // Clicks a view inside the most recently shown dialog, then drains the main looper so the
        // work that click posted has run before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lists the named contact's phones as number/type, for example +15550555 followed by the
     * TYPE_WORK code; the list is empty when idOf finds no contact.
     */
    private List<String> numbersOf(String name) {
        List<String> numbers = new ArrayList<>();
        String id = idOf(app, name);
        if (id == null) return numbers;
        try (Cursor c = app.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE},
                Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            while (c.moveToNext()) numbers.add(c.getString(0) + "/" + c.getInt(1));
        }
        return numbers;
    }

    @Test
    public void deleteFromViewContactPutsItInTheBin() throws Exception {
        TestApp.holdDialerRole(app); // the details screen reads the blocked numbers
        Intent open = new Intent(app, ViewContactActivity.class).putExtra("contact_id", idOf(app, "Bob Stone"));
        ViewContactActivity details = Robolectric.buildActivity(ViewContactActivity.class, open).setup().get();
        // The click on the options area brings up the dialog whose confirm view tapInDialog
        // clicks.
        details.binding.optionsLayout.performClick();
        tapInDialog(R.id.dialog_main_txt);
        // The details screen finishes once the delete is done, and the contact is then gone from
        // the provider.
        await(details::isFinishing);
        assertNull(idOf(app, "Bob Stone"));

        RecycleBinActivity bin = openBin(1);
        // rows reads each row as name|number|days left, and a contact deleted just now shows the
        // full 30 days.
        assertEquals(List.of("Bob Stone|+15550102|30 days left"), rows(bin.binding.contactsListRecyclerview));
        // Without a photo the row shows the name's avatar.
        ImageView avatar = row(bin.binding.contactsListRecyclerview, "Bob Stone").findViewById(R.id.iv_profile);
        assertNotNull(avatar.getDrawable());
    }

    @Test
    public void restoreBringsItBack() throws Exception {
        binned("Dan Ray", "+15550555", 2);
        RecycleBinActivity bin = openBin(1);
        // A long-press starts selection with that row already picked, so the counter reads 1.
        row(bin.binding.contactsListRecyclerview, "Dan Ray").performLongClick();
        assertEquals("1", bin.binding.recordCountTxt.getText().toString());
        bin.binding.selectRestoreButton.performClick();
        tapInDialog(R.id.dialog_restore_txt);

        // The restored contact comes back with its number, and the Work label is mapped to
        // Phone.TYPE_WORK.
        assertEquals(List.of("+15550555/" + Phone.TYPE_WORK), numbersOf("Dan Ray"));
        await(() -> bin.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, bin.binding.layoutEmpty.getVisibility());
        // Restoring ends selection mode, which ContactsFragment keeps in a static flag.
        assertFalse(ContactsFragment.isSelectionMode);
    }

    @Test
    public void deleteForGood() throws Exception {
        binned("Dan Ray", "+15550555", 2);
        binned("Eve Moss", null, 3);
        RecycleBinActivity bin = openBin(2);
        // Selection started from the menu: taps then select rows.
        bin.binding.default3DotButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is only recorded by the shadow, so its click listener is called directly with
        // the select item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_selectItem));
        row(bin.binding.contactsListRecyclerview, "Dan Ray").performClick();
        assertEquals("1", bin.binding.recordCountTxt.getText().toString());
        bin.binding.selectDeleteButton.performClick();
        tapInDialog(R.id.dialog_main_txt);

        await(() -> bin.adapter.getItemCount() == 1);
        layout(bin);
        // Eve, with no number, takes the row that showed Dan's: it shows no number.
        assertEquals(List.of("Eve Moss||27 days left"), rows(bin.binding.contactsListRecyclerview));
        // Deleting for good doesn't restore anything: Dan has no contact, so numbersOf returns an
        // empty list.
        assertTrue(numbersOf("Dan Ray").isEmpty());
    }

    @Test
    public void selectionByLongPressAndCancel() throws Exception {
        binned("Dan Ray", "+15550555", 2);
        binned("Eve Moss", "+15550666", 3);
        RecycleBinActivity bin = openBin(2);
        View dan = row(bin.binding.contactsListRecyclerview, "Dan Ray");
        View eve = row(bin.binding.contactsListRecyclerview, "Eve Moss");
        eve.performClick(); // not selecting yet: a tap does nothing
        dan.performLongClick();
        eve.performClick();
        // In selection mode a tap toggles a row: adding Eve gives 2, and tapping her again gives
        // 1.
        assertEquals("2", bin.binding.recordCountTxt.getText().toString());
        eve.performClick();
        assertEquals("1", bin.binding.recordCountTxt.getText().toString());
        assertEquals(View.VISIBLE, bin.binding.nestMainLayout.getVisibility());

        // Cancel: the title bar and its menu are back, nothing is selected, taps select nothing.
        bin.binding.selectCancel.performClick();
        assertEquals(View.GONE, bin.binding.nestMainLayout.getVisibility());
        assertEquals(View.VISIBLE, bin.binding.selectedLayout.getVisibility());
        assertEquals(View.VISIBLE, bin.binding.default3DotButton.getVisibility());
        eve.performClick();
        // selectedContacts is static on RecycleBinActivity, so after cancel it is checked directly
        // and must be empty.
        assertTrue(RecycleBinActivity.selectedContacts.isEmpty());
        // A long-press starts selection again; leaving the screen drops it.
        eve.performLongClick();
        assertEquals("1", bin.binding.recordCountTxt.getText().toString());
        // Back finishes the screen, and a new bin screen then starts with the static selection
        // cleared.
        bin.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bin.isFinishing());
        openBin(2);
        assertTrue(RecycleBinActivity.selectedContacts.isEmpty());
    }

    @Test
    public void emptyTheBin() throws Exception {
        binned("Dan Ray", "+15550555", 2);
        binned("Eve Moss", "+15550666", 3);
        RecycleBinActivity bin = openBin(2);
        // adTxt asks to empty the whole bin; once that is confirmed, the list hides and the empty
        // layout shows.
        bin.binding.adTxt.performClick();
        tapInDialog(R.id.dialog_empty_txt);
        await(() -> bin.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, bin.binding.layoutEmpty.getVisibility());
        assertEquals(View.GONE, bin.binding.rvItems.getVisibility());
    }

    @Test
    public void entriesOlderThan30DaysArePurged() throws Exception {
        // At 31 days the entry is past the 30 the bin keeps, so only Dan remains when the bin
        // opens, with 29 days left.
        binned("Old Entry", "+15550777", 31);
        binned("Dan Ray", "+15550555", 1);
        RecycleBinActivity bin = openBin(1);
        assertEquals(List.of("Dan Ray|+15550555|29 days left"), rows(bin.binding.contactsListRecyclerview));
    }
}
