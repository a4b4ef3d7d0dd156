/*
 * Robolectric tests of the contact details screen and the add/edit form, checked against the
 * contacts provider directly. setUp seeds contacts, skips the first run, clears ContactsFragment's
 * static selection and grants ANSWER_PHONE_CALLS. details and addForm build a screen from its
 * intent extras and idle it, save fills the name fields and taps save, and phones reads each phone
 * row back as number:type or number:type:label. idOf, idle, next, row and texts come from
 * ContactsTest, so tests find rows by their shown text rather than by position.
 */
package com.belvetia.contactinfoall;

import static com.belvetia.contactinfoall.ContactsTest.idOf;
import static com.belvetia.contactinfoall.ContactsTest.idle;
import static com.belvetia.contactinfoall.ContactsTest.next;
import static com.belvetia.contactinfoall.ContactsTest.row;
import static com.belvetia.contactinfoall.ContactsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import app.contacts2.ContactsFragment;
import stubs.providers.AndroidProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Contact details, and the add / edit form with ContactSaver behind it. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        TestApp.pastFirstRun(app);
        // A new process: no selection left over from an earlier test (the flag is static).
        ContactsFragment.isSelectionMode = false;
        ContactsFragment.selectedItems.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
    }

    private ViewContactActivity details(String name) {
        // The id is passed as the string from idOf, the same form the details screen passes on to
        // the form.
        Intent intent = new Intent(app, ViewContactActivity.class).putExtra("contact_id", idOf(app, name));
        ViewContactActivity screen = Robolectric.buildActivity(ViewContactActivity.class, intent).setup().get();
        idle(screen);
        return screen;
    }

    /** The add form as the call history opens it for an unknown number. */
    private AddEditContactActivity addForm(String number) {
        // contact_number fills the first phone row; save tests rely on it, e.g. +15550777 ends up
        // as the only mobile number.
        Intent intent = new Intent(app, AddEditContactActivity.class)
                .putExtra("contact_number", number).putExtra("title", app.getString(R.string.menu_add_contact_title));
        AddEditContactActivity form = Robolectric.buildActivity(AddEditContactActivity.class, intent).setup().get();
        idle(form);
        return form;
    }

    private void save(AddEditContactActivity form, String first, String last) {
        ((EditText) form.findViewById(R.id.etFirstName)).setText(first);
        ((EditText) form.findViewById(R.id.etLastName)).setText(last);
        form.findViewById(R.id.addEditSave).performClick();
        // Idling lets the save and its toast finish before the test checks them.
        idle(form);
    }

    /** number:type(:label) of each phone row of the contact. */
    private List<String> phones(String contactName) {
        List<String> out = new ArrayList<>();
        // Rows are filtered by the aggregate contact id, so numbers from every raw contact of that
        // contact are included.
        try (Cursor c = app.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                Phone.CONTACT_ID + "=?", new String[]{idOf(app, contactName)}, null)) {
            while (c.moveToNext()) {
                // A null label adds nothing, e.g. +15550777:2 for a mobile number, while a custom
                // type gives number:0:label.
                out.add(c.getString(0) + ":" + c.getInt(1) + (c.getString(2) != null ? ":" + c.getString(2) : ""));
            }
        }
        return out;
    }

    @Test
    public void viewContactShowsItsNumbersAndCallsTheChosenOne() {
        ViewContactActivity screen = details("Bob Stone");
        assertEquals("Bob Stone", ((android.widget.TextView) screen.findViewById(R.id.name_text)).getText().toString());
        List<String> shown = texts(screen.findViewById(R.id.phone_list));
        // Both seeded numbers must appear; the list's toString is the failure message.
        assertTrue(shown.toString(), shown.contains("+15550102") && shown.contains("+15550103"));

        screen.findViewById(R.id.call_button).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        View numbers = chooser.findViewById(R.id.number_list);
        View decor = chooser.getWindow().getDecorView();
        // The chooser is measured and laid out by hand so its number list has rows to click;
        // AT_MOST lets it take its own height.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        row(numbers, "+15550103").performClick();
        // Picking a row closes the chooser and calls that number directly.
        assertFalse(chooser.isShowing());
        Uri called = shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address;
        // The address is a tel URI with the plus sign percent-encoded as %2B.
        assertEquals("tel:%2B15550103", called.toString());

        // A single number is called at once, without the chooser.
        ViewContactActivity ann = details("Ann Lee");
        ann.findViewById(R.id.call_button).performClick();
        // The latest dialog is still the earlier chooser, so no new one opened.
        assertEquals(chooser, ShadowDialog.getLatestDialog());
        called = shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address;
        assertEquals("tel:%2B15550101", called.toString());
        // The phone-icon button opens the dialer with the first number.
        shadowOf(app).clearNextStartedActivities();
        ann.findViewById(R.id.primary_action_button).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // This button opens the dialer with ACTION_DIAL instead of placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+15550101", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void addSavesANewContactShownInTheTabAndInRecentlyAdded() {
        AddEditContactActivity form = addForm("+15550777");
        save(form, "Dan", "Ray");
        // A successful save shows the contact_added toast and closes the form.
        assertEquals(app.getString(R.string.contact_added), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The number is stored once, as mobile, with no label.
        assertEquals(List.of("+15550777:" + Phone.TYPE_MOBILE), phones("Dan Ray"));

        Activity home = ContactsTest.openContactsTab();
        List<String> tab = texts(home.findViewById(R.id.contactList));
        // The contacts tab lists the new contact under its initial's section header.
        assertTrue(tab.toString(), tab.containsAll(List.of("D", "Dan Ray")));
        View recent = home.findViewById(R.id.recentAddedList);
        // The recently-added list fills later, so the test polls up to 250 times with 20 ms
        // sleeps, about five seconds, idling between tries.
        for (int i = 0; i < 250 && !texts(recent).contains("Dan Ray"); i++) {
            idle(home);
            sleep();
        }
        assertTrue(texts(recent).toString(), texts(recent).contains("Dan Ray"));
        row(recent, "Dan Ray").performClick();
        // Tapping the recent row opens details for that same contact id.
        assertEquals(idOf(app, "Dan Ray"), next(home, ViewContactActivity.class).getIntent().getStringExtra("contact_id"));
    }

    @Test
    public void editFromDetailsChangesANumber() {
        // Bob's second number is stored twice; the user keeps it once.
        AndroidProviders.addPhone(app, Long.parseLong(idOf(app, "Bob Stone")), "+15550103", Phone.TYPE_MOBILE);
        ViewContactActivity screen = details("Bob Stone");
        screen.findViewById(R.id.ad_layout).performClick();
        AddEditContactActivity form = next(screen, AddEditContactActivity.class);
        // The form opens filled with the contact's first name.
        assertEquals("Bob", ((EditText) form.findViewById(R.id.etFirstName)).getText().toString());
        EditText first = row(form.findViewById(R.id.addEditPhoneList), "+15550102").findViewById(R.id.et_phone);
        first.setText("+15550999");
        row(form.findViewById(R.id.addEditPhoneList), "+15550103").findViewById(R.id.iv_remove).performClick();
        form.findViewById(R.id.addEditSave).performClick();
        idle(form);
        assertTrue(form.isFinishing());
        List<String> numbers = phones("Bob Stone");
        // The edited number replaces the old one and the second number is still present; the test
        // does not count its copies.
        assertTrue(numbers.toString(), numbers.contains("+15550999:" + Phone.TYPE_MOBILE) && numbers.contains("+15550103:" + Phone.TYPE_MOBILE));
        assertFalse(numbers.toString(), numbers.contains("+15550102:" + Phone.TYPE_MOBILE));
    }

    @Test
    public void aDuplicateNameOrNumberIsRefused() {
        AddEditContactActivity sameName = addForm("+15550888");
        // Names match regardless of case: a lower-case first and last name still collide with a
        // seeded contact.
        save(sameName, "ann", "lee");
        assertEquals(app.getString(R.string.contact_name_exists), ShadowToast.getTextOfLatestToast());
        // A refused save keeps the form open.
        assertFalse(sameName.isFinishing());

        AddEditContactActivity sameNumber = addForm("+15550104");
        // +15550104 already belongs to a seeded contact, so the number check refuses the save even
        // with a new name.
        save(sameNumber, "Eve", "");
        assertEquals(app.getString(R.string.contact_number_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(sameNumber.isFinishing());
        // Nothing was written: no contact exists under the new name.
        assertNull(idOf(app, "Eve"));
    }

    @Test
    public void formRowsTypesCustomTypeAccountAndMissingDataFollowTheirRules() {
        // Adds an account so the account spinner has a second entry to pick.
        shadowOf(android.accounts.AccountManager.get(app)).addAccount(new android.accounts.Account("dan@example.com", "com.google"));
        AddEditContactActivity form = addForm("+15550777");
        // An empty first name is refused with the name-and-number toast, even with a last name and
        // a number.
        save(form, "", "Ray");
        assertEquals(app.getString(R.string.please_enter_name_and_number), ShadowToast.getTextOfLatestToast());

        RecyclerView rows = form.findViewById(R.id.addEditPhoneList);
        // The first row gets a custom type: the user opens the spinner and picks its last entry.
        Spinner firstType = rows.getChildAt(0).findViewById(R.id.spinner_type);
        // The down event comes before setSelection so the choice looks user-made, as when the
        // spinner is opened by touch.
        firstType.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The last entry is the custom type, which opens a dialog for its label.
        firstType.setSelection(firstType.getCount() - 1);
        idle(form);
        Dialog custom = ShadowDialog.getLatestDialog();
        assertTrue(custom.isShowing());
        ((EditText) custom.findViewById(R.id.et_custom_type)).setText("Boat");
        custom.findViewById(R.id.btnSave).performClick();
        assertFalse(custom.isShowing());

        // Two rows are added and the third is then removed, leaving two.
        form.findViewById(R.id.addEditAddNumber).performClick();
        form.findViewById(R.id.addEditAddNumber).performClick();
        idle(form);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_phone)).setText("+15550778");
        ((Spinner) rows.getChildAt(1).findViewById(R.id.spinner_type)).setSelection(2); // Work
        ((EditText) rows.getChildAt(2).findViewById(R.id.et_phone)).setText("+15550779");
        rows.getChildAt(2).findViewById(R.id.iv_remove).performClick();
        idle(form);
        // The removed row is gone before saving, so its number must not be stored.
        assertEquals(2, rows.getChildCount());

        ((Spinner) form.findViewById(R.id.spinnerAccount)).setSelection(1);
        idle(form);
        save(form, "Fay", "Nox");
        assertTrue(form.isFinishing());
        List<String> saved = phones("Fay Nox");
        // The size check of 2 shows that the removed third number was dropped.
        assertTrue(saved.toString(), saved.contains("+15550777:" + Phone.TYPE_CUSTOM + ":Boat")
                && saved.contains("+15550778:" + Phone.TYPE_WORK) && saved.size() == 2);
        // The raw contact must carry the chosen account's name and type.
        try (Cursor c = app.getContentResolver().query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
                new String[]{android.provider.ContactsContract.RawContacts.ACCOUNT_NAME, android.provider.ContactsContract.RawContacts.ACCOUNT_TYPE},
                android.provider.ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{idOf(app, "Fay Nox")}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("dan@example.com/com.google", c.getString(0) + "/" + c.getString(1));
        }
    }

    /**
     * Short sleeps give background threads time to run between looper idles; an interruption fails
     * the test.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
