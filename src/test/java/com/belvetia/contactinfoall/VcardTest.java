/*
 * Tests the Settings tab's vCard export and import against the stub contacts provider, using
 * SettingsTest's helpers to open the tab, click rows and wait. Export writes a .vcf file to the
 * public Downloads folder. The first test reads that file back, wipes the raw contacts, imports
 * the file, and compares the provider's phone rows before and after as sorted name|number|type
 * strings. importFile plays the file picker's answer and waits for the closing toast. With it, the
 * second test covers other writers' TYPE names, a name already present, a missing file and a
 * withdrawn write permission.
 */
package com.belvetia.contactinfoall;

import static com.belvetia.contactinfoall.SettingsTest.await;
import static com.belvetia.contactinfoall.SettingsTest.click;
import static com.belvetia.contactinfoall.SettingsTest.openSettings;
import static com.belvetia.contactinfoall.SettingsTest.settingsView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import com.belvetia.contactinfoall.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;

import stubs.providers.AndroidProviders;

/** vCard export and import from the Settings tab, through the contacts provider. */
@RunWith(RobolectricTestRunner.class)
public class VcardTest {

    /**
     * TestApp.seed is not called, so none of its sample is added and each test adds its own
     * contacts.
     */
    static Application contactsApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        AndroidProviders.install(app);
        return app;
    }

    /** Each phone row of the provider as "name|number|type", sorted. */
    static TreeSet<String> phones(Application app) {
        // A sorted set makes the comparison ignore row order. Two identical rows would collapse
        // into one.
        TreeSet<String> rows = new TreeSet<>();
        try (Cursor c = app.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE}, null, null, null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2));
        }
        return rows;
    }

    /**
     * The Import row, the picker answered with the file (the user having withdrawn the
     * permissions {@code withdrawn} meanwhile), until the import's closing toast.
     */
    static void importFile(Application app, MainActivity activity, Uri file, int toast, String... withdrawn) throws Exception {
        // Clearing the toasts stops await from matching a toast with the same text left by an
        // earlier step.
        ShadowToast.reset();
        click(settingsView(activity), R.id.btnImport);
        Intent picker = SettingsTest.picker(activity);
        // The permissions are withdrawn after the picker has opened but before its result arrives,
        // so only the import's own check sees the change.
        shadowOf(app).denyPermissions(withdrawn);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        await(() -> app.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed by the time the toast shows.
        assertFalse("progress closed", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exportThenImportRoundTripsTwoContacts() throws Exception {
        Application app = contactsApp();
        // Five phone rows in all: Ann's two and Bob's three. +15550101 belongs to both contacts,
        // which checks that export keeps it under each name.
        long ann = AndroidProviders.addContact(app, "Ann Lee", false, "+15550101");
        AndroidProviders.addPhone(app, ann, "+15550111", Phone.TYPE_WORK);
        long bob = AndroidProviders.addContact(app, "Bob Stone", false);
        AndroidProviders.addPhone(app, bob, "+15550102", Phone.TYPE_HOME);
        AndroidProviders.addPhone(app, bob, "+15550112", Phone.TYPE_FAX_WORK);
        AndroidProviders.addPhone(app, bob, "+15550101", Phone.TYPE_HOME); // a number both share
        TreeSet<String> before = phones(app);
        assertEquals(5, before.size());
        MainActivity activity = openSettings(app);

        click(settingsView(activity), R.id.btnExport);
        // Export shows a progress dialog titled exporting_contacts. Once the file is written, the
        // export_done toast appears and the dialog closes.
        assertEquals(app.getString(R.string.exporting_contacts),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        await(() -> app.getString(R.string.export_done).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one .vcf file is expected in Downloads, so the folder must hold none before the
        // export.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .listFiles((dir, name) -> name.endsWith(".vcf"));
        assertNotNull(files);
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // With limit -1, split keeps trailing empty pieces, so pieces minus one counts the
        // BEGIN:VCARD markers: 2, one per contact.
        assertEquals(2, text.split("BEGIN:VCARD", -1).length - 1);

        // Deleting every raw contact leaves no phone rows, so every row after the import comes
        // from the file.
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        assertTrue(phones(app).isEmpty());
        importFile(app, activity, Uri.fromFile(files[0]), R.string.import_done);
        // The sets are equal: names, numbers and types, including Bob's work fax, all survive the
        // round trip.
        assertEquals(before, phones(app));
    }

    @Test
    public void importReadsOtherWritersTypesSkipsKnownNamesAndReportsFailure() throws Exception {
        Application app = contactsApp();
        AndroidProviders.addContact(app, "Ann Lee", false, "+15550101");
        MainActivity activity = openSettings(app);
        File file = new File(app.getCacheDir(), "other.vcf");
        // A contact named Ann Lee already exists, so her card is skipped and +15550999 never
        // appears. Dan Roe's card mixes lower-case and upper-case TYPE values.
        Files.write(file.toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nTEL;TYPE=HOME:+15550999\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dan Roe\r\nN:Roe;Dan;;;\r\n"
                + "TEL;type=work:+15550201\r\nTEL;TYPE=WORK_MOBILE:+15550202\r\nTEL;TYPE=FAX_HOME:+15550203\r\n"
                + "TEL;TYPE=OTHER_FAX:+15550204\r\nEND:VCARD\r\n").getBytes(StandardCharsets.UTF_8));

        importFile(app, activity, Uri.fromFile(file), R.string.import_done);
        // Ann keeps only her original mobile number. Dan's type=work maps to TYPE_WORK, and each
        // of his other TYPE names maps to the matching Phone type.
        TreeSet<String> expected = new TreeSet<>();
        expected.add("Ann Lee|+15550101|" + Phone.TYPE_MOBILE);
        expected.add("Dan Roe|+15550201|" + Phone.TYPE_WORK);
        expected.add("Dan Roe|+15550202|" + Phone.TYPE_WORK_MOBILE);
        expected.add("Dan Roe|+15550203|" + Phone.TYPE_FAX_HOME);
        expected.add("Dan Roe|+15550204|" + Phone.TYPE_OTHER_FAX);
        assertEquals(expected, phones(app));

        // A missing file ends in import_failed and leaves the rows unchanged.
        importFile(app, activity, Uri.fromFile(new File(app.getCacheDir(), "missing.vcf")), R.string.import_failed);
        assertEquals(expected, phones(app));
        // Writing refused: nothing is imported, and the user is told.
        File eve = new File(app.getCacheDir(), "eve.vcf");
        Files.write(eve.toPath(), "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Eve Poe\r\nTEL:+15550301\r\nEND:VCARD\r\n".getBytes(StandardCharsets.UTF_8));
        importFile(app, activity, Uri.fromFile(eve), R.string.import_failed, Manifest.permission.WRITE_CONTACTS);
        // Eve Poe is absent, so the rows still equal the earlier expected set.
        assertEquals(expected, phones(app));
    }
}
