/*
 * Settings page whose thirteen rows all report to one click handler. Some rows open a screen
 * through an ad callback, some build a dialog in the shared dialog slot, and import and export
 * first pass a contacts permission check. Import goes from the click through pendingAction and
 * requestContactPermissions to pickVCardFile, whose result reaches ResultAction kind 0; that shows
 * the progress dialog and starts the worker. Export shows the same dialog and starts a thread
 * running ExportStep kind 0, and postExportDone hands the finish back to the main thread through
 * mainHandler. readContactsAsVCards and importVCards convert between the contacts provider and
 * vCard text, and the type names one writes are the ones the other reads back.
 */
package app.contacts2;

import databinding.SettingsBinding;
import databinding.RadioDialogBinding;

import androidx.activity.result.ActivityResultLauncher;
import ads.AdManager;
import app.calls.SwitchListener;
import androidx.core.content.ContextCompat;
import data.AppSettings;
import db.ProgressDialogBinding;
import androidx.activity.result.contract.ActivityResultContracts;
import util.WindowUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.belvetia.contactinfoall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Fragment for a settings screen that handles its own row clicks and also imports and exports
 * contacts as vCard text.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only in onCreateView, once every row has been found, so it is null until the view
     * exists.
     */
    public SettingsBinding mainBinding;
    /**
     * One slot shared by the progress, callback-screen, name-format and sort dialogs. Each builder
     * dismisses the one still showing before replacing it, so at most one is open.
     */
    public Dialog dialog;
    /**
     * Holds the callback-screen dialog's views: first is the root, second the text view that
     * closes the dialog and third the toggle, as the casts in onClick show.
     */
    public AppSettings callbackBinding;
    /**
     * Views of the name-format dialog, replaced each time that dialog is opened.
     */
    public RadioDialogBinding formatBinding;
    /**
     * Views of the sort dialog, replaced each time it is opened. formatBinding keeps whatever it
     * held before.
     */
    public RadioDialogBinding sortBinding;
    /**
     * Replaced on every showProgressDialog call, so it always holds the views of the newest
     * progress dialog.
     */
    public ProgressDialogBinding progressBinding;
    /**
     * 1 means import and 2 means export. The value is kept across the permission request so the
     * action can be resumed afterwards.
     */
    public int pendingAction;
    /**
     * Its result always goes to ResultAction kind 0, whatever MIME type the picker was asked for.
     */
    public ActivityResultLauncher<Intent> importLauncher;
    /**
     * Bound to the main looper, so tasks posted here run on the UI thread even when posted from
     * the export worker.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Splits a single vCard into its name, cleaned phone numbers and e-mail addresses.
    public static AppSettings parseVCard(String vCard) {
        // The lists are created here, so a card with no TEL or EMAIL lines still returns empty
        // lists, not null. For "BEGIN:VCARD\nFN:Ann\nTEL:555-0100\nEND:VCARD", first is "Ann",
        // second is ["5550100"] and third is empty; BEGIN and END fail every test and are skipped.
        AppSettings data = new AppSettings(11);
        data.second = new ArrayList<>();
        data.third = new ArrayList<>();
        // Splits on "\n" only. A trailing '\r' on CRLF input is removed by trim() for names and
        // emails, and by the character filter for numbers.
        String[] lines = vCard.split("\n");
        // Property names are matched with their case and there is no N handling, so lines such as
        // "fn:Ann" or "N:Smith;Ann" add nothing.
        for (String line : lines) {
            // Folded continuation lines are skipped, not joined to the line before.
            if (line.startsWith(" ") || line.startsWith("\t")) continue;
            // If several FN lines exist, the last one wins. With none, data.first keeps whatever
            // the constructor set.
            if (line.startsWith("FN:")) data.first = line.substring(3).trim();
            else if (line.startsWith("TEL")) {
                // Keeps the text after the last ':', so "TEL;TYPE=CELL:+1 (555) 010-0100" gives
                // "+1 (555) 010-0100", which the next line turns into "+15550100100".
                String number = line.substring(line.lastIndexOf(":") + 1).trim();
                // A value with no digits and no '+' becomes "" and is still added to the list.
                number = number.replaceAll("[^0-9+]", "");
                ((ArrayList<String>) data.second).add(number);
            } else if (line.startsWith("EMAIL")) {
                // The address is kept as written apart from trim(), so an empty value adds "" to
                // the list.
                String email = line.substring(line.lastIndexOf(":") + 1).trim();
                ((ArrayList<String>) data.third).add(email);
            }
        }
        return data;
    }

    /**
     * Posts from the same handler run in order, so this kind 5 step runs after any step already
     * queued, such as the kind 4 step posted by showProgressDialog.
     */
    public final void postExportDone() {
        // Posting through mainHandler lets this be called from a worker thread.
        mainHandler.post(new ExportStep(this, 5));
    }

    /**
     * In this class it is reached only through requestContactPermissions or
     * onRequestPermissionsResult with action 2, so the contacts permissions have been checked
     * first.
     */
    public final void exportContacts() {
        // The progress dialog is set up before the background task is started.
        showProgressDialog(getString(R.string.exporting_contacts));
        // A new thread for each export, so the task runs off the main thread; it ends with the task.
        new Thread(new ExportStep(this, 0)).start();
    }

    /**
     * Builds one vCard 3.0 string per named contact, sorted by display name. Each contact costs up
     * to two extra queries, one for phones and one for emails, all on the calling thread.
     */
    public final ArrayList<String> readContactsAsVCards() {
        // Returned empty when the query fails, returns no cursor or lacks one of the needed
        // columns.
        ArrayList<String> cards = new ArrayList<>();

        // Cleared for each contact, so a number is written once per contact.
        HashSet<String> processedNumbers = new HashSet<>();

        // This call is outside the try, so if the fragment is detached, the IllegalStateException
        // from requireContext goes to the caller rather than to the catch below.
        ContentResolver resolver = requireContext().getContentResolver();
        // HAS_PHONE_NUMBER is fetched so the phone query can be skipped for contacts without
        // numbers.
        String contactColsProjection[] = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
        };

        // The outer catch covers the whole read: an exception part way through keeps the cards
        // already finished and drops the contact being built along with every later one.
        try {
            // Sorting by DISPLAY_NAME fixes the order of the output list. Try-with-resources
            // closes the cursor on the early return too.
            try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    contactColsProjection,
                    null, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC")) {

                if (cursor != null) {
                    // getColumnIndex returns -1 for a column the cursor lacks, which the check
                    // below turns into an empty result.
                    int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                    int phoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                    // If the provider lacks any of the three columns, the export is empty.
                    if (idIndex < 0 || nameIndex < 0 || phoneIndex < 0) return cards;

                    while (cursor.moveToNext()) {
                        // The ID is read as a string because it is bound as a selection argument
                        // in the phone and email queries.
                        String contactId = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        // Any positive value counts as having numbers; 0 skips the phone query.
                        int hasPhone = cursor.getInt(phoneIndex);

                        // Contacts with a null or blank display name produce no card, even if they
                        // have numbers or addresses.
                        if (name == null || name.trim().isEmpty()) continue;
                        processedNumbers.clear();

                        // Lines end in "\n" only, the separator parseVCard and importVCards split
                        // on.
                        StringBuilder vCard = new StringBuilder();
                        // BEGIN, VERSION and FN are always the first three lines of a card, in
                        // this order.
                        vCard.append("BEGIN:VCARD\n");
                        vCard.append("VERSION:3.0\n");
                        vCard.append("FN:").append(name).append("\n");

                        // Splits at the first space only. "Ann Marie Smith" becomes N:Marie
                        // Smith;Ann;;;. A one-word name such as "Ann" becomes N:;Ann;;;, which is
                        // a given name only.
                        String[] nameParts = name.split(" ", 2);
                        if (nameParts.length > 1) {
                            vCard.append("N:").append(nameParts[1]).append(";").append(nameParts[0]).append(";;;\n");
                        } else {
                            vCard.append("N:;").append(name).append(";;;\n");
                        }

                        // Phone rows are queried only when HAS_PHONE_NUMBER is positive. Email
                        // rows are queried for every contact.
                        if (hasPhone > 0) {
                            // A null projection returns every column. The contact ID is bound
                            // through "?" rather than joined into the selection text.
                            try (Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
                                if (phoneCursor != null) {
                                    // If NUMBER is missing, this contact gets no TEL lines, but
                                    // its card is still written.
                                    int numColIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    int typeColIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                                    if (numColIdx >= 0) {
                                        while (phoneCursor.moveToNext()) {
                                            String phone = phoneCursor.getString(numColIdx);
                                            if (phone != null) {
                                                String cleanPhone = phone.replaceAll("[^0-9+]", "");

                                                // Each number is written only once per contact
                                                if (!processedNumbers.contains(cleanPhone)) {
                                                    // The key is the cleaned form, so "+1 555-0100" and
                                                    // "+15550100" count as the same number. Another
                                                    // contact that shares it still gets its own TEL line.
                                                    processedNumbers.add(cleanPhone);
                                                    // A missing TYPE column counts as TYPE_MOBILE and is
                                                    // written as "MOBILE". Types with no case below,
                                                    // such as a custom type,
                                                    // keep the "CELL" default.
                                                    int type = typeColIdx >= 0 ? phoneCursor.getInt(typeColIdx) : ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                                                    String typeStr = "CELL";
                                                    // Every name written here maps back to the same
                                                    // constant in importVCards: for example "FAX_WORK"
                                                    // skips the plain WORK check there because of its
                                                    // underscore, and "MOBILE" hits the CELL-or-MOBILE
                                                    // check.
                                                    switch (type) {
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                                            typeStr = "HOME";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                                            typeStr = "MOBILE";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                                            typeStr = "WORK";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                                                            typeStr = "MAIN";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                                            typeStr = "FAX_WORK";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                                            typeStr = "FAX_HOME";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                                                            typeStr = "PAGER";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                                                            typeStr = "OTHER";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                                                            typeStr = "CALLBACK";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                                                            typeStr = "CAR";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                                                            typeStr = "COMPANY_MAIN";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                                                            typeStr = "ISDN";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                                                            typeStr = "OTHER_FAX";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                                                            typeStr = "RADIO";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                                                            typeStr = "TELEX";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                                                            typeStr = "TTY_TDD";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                                                            typeStr = "WORK_MOBILE";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                                                            typeStr = "WORK_PAGER";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                                                            typeStr = "ASSISTANT";
                                                            break;
                                                        case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                                                            typeStr = "MMS";
                                                            break;
                                                    }
                                                    // The number is written as stored. The cleaned form
                                                    // is only used for the duplicate check.
                                                    vCard.append("TEL;TYPE=").append(typeStr).append(":").append(phone).append("\n");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Addresses are not de-duplicated the way numbers are, so an address
                        // stored twice gives two EMAIL lines.
                        try (Cursor emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
                            if (emailCursor != null) {
                                // For email rows, DATA is the column that holds the address.
                                int emailColIdx = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                                int typeColIdx = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);

                                // If the address column is missing, no EMAIL lines are written,
                                // but the card is still finished below.
                                if (emailColIdx >= 0) {
                                    while (emailCursor.moveToNext()) {
                                        String email = emailCursor.getString(emailColIdx);
                                        // Null or blank addresses are skipped.
                                        if (email != null && !email.trim().isEmpty()) {
                                            // A missing TYPE column counts as TYPE_HOME. Other
                                            // types, such as custom ones, keep the "HOME" default.
                                            int type = typeColIdx >= 0 ? emailCursor.getInt(typeColIdx) : ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                                            String typeStr = "HOME";
                                            switch (type) {
                                                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                                    typeStr = "HOME";
                                                    break;
                                                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                                    typeStr = "WORK";
                                                    break;
                                                case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                                                    typeStr = "MOBILE";
                                                    break;
                                                case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                                                    typeStr = "OTHER";
                                                    break;
                                            }

                                            // The address is written as stored, untrimmed; the
                                            // trimmed form was used only for the blank test. All
                                            // four names here map back to the same email types in
                                            // importVCards.
                                            vCard.append("EMAIL;TYPE=").append(typeStr).append(":").append(email).append("\n");
                                        }
                                    }
                                }
                            }
                        }

                        // Each card ends with its own END line and newline, so the strings can be
                        // joined into one text with no extra separator.
                        vCard.append("END:VCARD\n");
                        cards.add(vCard.toString());
                    }
                }
            }
        } catch (Exception e) {
            // The exception is only logged. The caller gets whatever cards were complete, with no
            // sign that reading stopped early.
            e.printStackTrace();
        }
        return cards;
    }

    /**
     * Nothing is returned here; the chosen file arrives later at ResultAction kind 0 through
     * importLauncher.
     */
    public final void pickVCardFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only content offered under the text/x-vcard MIME type is requested.
        intent.setType("text/x-vcard");
        importLauncher.launch(intent);
    }

    /**
     * Parses the whole string as one contact; BEGIN and END lines are never looked at. If the
     * input holds several cards, all their numbers and addresses go onto one raw contact, and the
     * last FN and N lines seen win. All rows are written in a single applyBatch call.
     */
    public final void importVCards(String vCardData) {
        // Every failure, checked or not, leaves this method as a RuntimeException, so callers need
        // no throws clause.
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // Always 0, because the raw-contact insert below is the first operation added. Every
            // later row points back to it through this index, so that insert has to stay at
            // position 0 of ops and nothing may be added before it.
            int rawContactInsertIndex = ops.size();

            // No account type or name is given, so the raw contact is not tied to any account.
            ops.add(ContentProviderOperation
                    .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());

            // Splits on "\n" only. With CRLF input each line keeps a trailing '\r', which the
            // trim() calls below remove from the values.
            String[] lines = vCardData.split("\n");

            // Each stays null until its line is seen; null is how the name row below tells an
            // absent field from an empty one.
            String name = null, firstName = null, lastName = null;
            ArrayList<String> phones = new ArrayList<>();
            ArrayList<String> emails = new ArrayList<>();

            // Map from value to type. The lists keep order and repeats, while the maps keep one
            // type per distinct value.
            HashMap<String, Integer> phoneTypeMap = new HashMap<>();
            HashMap<String, Integer> emailTypeMap = new HashMap<>();

            for (String line : lines) {

                // Lines starting with a space or tab are vCard folded continuation lines. They are
                // dropped rather than joined, so only the first physical line of a folded property
                // is read.
                if (line.startsWith(" ") || line.startsWith("\t")) continue;

                // Matching is by exact prefix, so "FN;CHARSET=UTF-8:Ann" is not read as a name,
                // because the colon does not follow FN directly.
                if (line.startsWith("FN:")) {
                    name = line.substring(3).trim();
                } else if (line.startsWith("N:")) {

                    // The N value is family;given;..., so "N:Smith;Ann;;;" gives lastName "Smith"
                    // and firstName "Ann". An empty value after "N:" splits into one empty part,
                    // so lastName becomes "".
                    String[] parts = line.substring(2).split(";");
                    // For "N:;Ann;;;" the parts are ["", "Ann"], giving lastName "" and firstName
                    // "Ann". For "N:;;;;" split drops all the trailing empty parts, the array is
                    // empty and both stay null.
                    if (parts.length > 0) lastName = parts[0].trim();
                    if (parts.length > 1) firstName = parts[1].trim();
                } else if (line.startsWith("TEL")) {
                    // Upper-casing the line lets "tel;type=cell:..." match TYPE= below. The EMAIL
                    // branch upper-cases only a copy for searching, so addresses keep their case.
                    line = line.toUpperCase();

                    int type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;

                    // Parameters without TYPE=, as in "TEL;CELL:555", are not read, so that number
                    // is stored as TYPE_OTHER.
                    if (line.contains("TYPE=")) {
                        // Takes the text after the first "TYPE=" and cuts it at the next ';', or
                        // at the next ':' if there is no ';'. For "TEL;TYPE=CELL:+1 555 0100" this
                        // gives "CELL". For "TEL;TYPE=WORK;TYPE=VOICE:..." only "WORK" is kept.
                        String typeStr = line.substring(line.indexOf("TYPE=") + 5);
                        // Any ';' after TYPE= wins over ':', even one in the number:
                        // "TEL;TYPE=CELL:555;1" cuts to "CELL:555", which still matches CELL
                        // below.
                        if (typeStr.contains(";")) {
                            typeStr = typeStr.substring(0, typeStr.indexOf(";"));
                        } else if (typeStr.contains(":")) {
                            typeStr = typeStr.substring(0, typeStr.indexOf(":"));
                        }
                        // For TEL the line is already upper-case, so this mainly removes quotes:
                        // TYPE="WORK" gives WORK.
                        typeStr = typeStr.toUpperCase().replace("\"", "");

                        // The first keyword that matches wins, so the order of these checks
                        // decides the type of any label that contains more than one keyword. A
                        // label with no known keyword, or a line without TYPE=, keeps TYPE_OTHER.
                        if (typeStr.contains("HOME") && !typeStr.contains("_")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                        } else if ((typeStr.contains("CELL") || typeStr.contains("MOBILE")) && !typeStr.contains("_")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                        } else if (typeStr.contains("WORK") && !typeStr.contains("_")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                        } else if (typeStr.contains("FAX_WORK")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
                        } else if (typeStr.contains("FAX_HOME")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
                        } else if (typeStr.contains("PAGER") && !typeStr.contains("_")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
                        } else if (typeStr.contains("OTHER") && !typeStr.contains("_")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
                        } else if (typeStr.contains("CALLBACK")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK;
                        } else if (typeStr.contains("CAR")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_CAR;
                        } else if (typeStr.contains("COMPANY_MAIN")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN;
                        } else if (typeStr.contains("ISDN")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_ISDN;
                        } else if (typeStr.contains("MAIN")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_MAIN;
                        } else if (typeStr.contains("OTHER_FAX")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX;
                        } else if (typeStr.contains("RADIO")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_RADIO;
                        } else if (typeStr.contains("TELEX")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_TELEX;
                        } else if (typeStr.contains("TTY_TDD")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD;
                        } else if (typeStr.contains("WORK_MOBILE")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
                        } else if (typeStr.contains("WORK_PAGER")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER;
                        } else if (typeStr.contains("ASSISTANT")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT;
                        } else if (typeStr.contains("MMS")) {
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_MMS;
                        }
                    }

                    // Everything after the last ':' is the number, kept as written apart from
                    // trimming and upper-casing; unlike parseVCard, no characters are stripped.
                    // "TEL;VALUE=uri:tel:+1555" gives "+1555".
                    String phoneNumber = line.substring(line.lastIndexOf(":") + 1).trim();
                    phones.add(phoneNumber);
                    // Keyed by number, so if one card lists the same number twice, both inserted
                    // rows get the type of the last occurrence.
                    phoneTypeMap.put(phoneNumber, type);
                } else if (line.startsWith("EMAIL")) {

                    // TYPE_OTHER is also what an address with no TYPE=, as in
                    // "EMAIL;INTERNET:...", is stored with.
                    int type = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;

                    if (line.toUpperCase().contains("TYPE=")) {
                        // The index found in the upper-cased copy is applied to the original line,
                        // so "email;type=work:..." yields "work", which the next step upper-cases
                        // to WORK.
                        String typeStr = line.substring(line.toUpperCase().indexOf("TYPE=") + 5);
                        if (typeStr.contains(";")) {
                            typeStr = typeStr.substring(0, typeStr.indexOf(";"));
                        } else if (typeStr.contains(":")) {
                            typeStr = typeStr.substring(0, typeStr.indexOf(":"));
                        }
                        typeStr = typeStr.toUpperCase().replace("\"", "");

                        // Tested in this order, so "HOME,WORK" gives TYPE_HOME. Unlike the phone
                        // checks there is no underscore rule, and a label with none of the four
                        // words keeps TYPE_OTHER.
                        if (typeStr.contains("HOME")) {
                            type = ContactsContract.CommonDataKinds.Email.TYPE_HOME;
                        } else if (typeStr.contains("WORK")) {
                            type = ContactsContract.CommonDataKinds.Email.TYPE_WORK;
                        } else if (typeStr.contains("OTHER")) {
                            type = ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
                        } else if (typeStr.contains("MOBILE")) {
                            type = ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
                        }
                    }

                    // Same rule as for numbers: the text after the last ':' is the address.
                    String emailAddress = line.substring(line.lastIndexOf(":") + 1).trim();
                    emails.add(emailAddress);
                    // As with numbers, an address repeated in one card gets the last line's type
                    // on every row inserted for it.
                    emailTypeMap.put(emailAddress, type);
                }
            }

            // A name row is added only when the card had an FN or an N line. Otherwise the raw
            // contact gets only phone and email rows.
            if (name != null || firstName != null || lastName != null) {
                // Every data row refers back to index 0, so the provider fills in the new raw
                // contact's ID when the batch runs.
                ContentProviderOperation.Builder nameOp = ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                // Fields that are absent are left out rather than written as null. A card whose
                // only name line is "N:;Ann;;;" stores given name "Ann", family name "" and no
                // display name.
                if (name != null)
                    nameOp.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
                if (firstName != null)
                    nameOp.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName);
                if (lastName != null)
                    nameOp.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName);
                ops.add(nameOp.build());
            }

            // Number rows follow the name row in the order their lines appeared, repeats included;
            // email rows come after all of them.
            for (String phone : phones) {

                // Every entry in phones was also put into phoneTypeMap above, so this default is
                // not reached.
                int typeToInsert = phoneTypeMap.getOrDefault(phone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, typeToInsert)
                        .build());
            }
            for (String email : emails) {

                // Every entry in emails was also put into emailTypeMap above, so this default is
                // not reached.
                int typeToInsert = emailTypeMap.getOrDefault(email, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email)
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, typeToInsert)
                        .build());
            }

            // Any exception from parsing or from this batch reaches the caller, which tells the
            // user that the import failed.
            requireContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

        } catch (Exception e) {
            // The original exception becomes the cause, so the log shows whether parsing or the
            // provider failed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Action 1 opens the file picker for import and action 2 starts an export. Any other value
     * only runs the permission check.
     */
    public final void requestContactPermissions(int action) {
        // From Android 13 the broad storage permissions are no longer granted, so only the two
        // contacts permissions are checked and requested there. Below it, all four are required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The action runs at once only if everything needed is already granted. Otherwise it
            // resumes later from pendingAction, not from this argument.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                if (action == 1) pickVCardFile();
                else if (action == 2) exportContacts();
            } else {
                // Request code 100 must match the check in onRequestPermissionsResult, which
                // resumes the action from pendingAction.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 100);
            }
        } else {
            // Below Android 13 the storage permissions are part of the same all-or-nothing check,
            // so a missing storage grant alone also triggers the request.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (action == 1) pickVCardFile();
                else if (action == 2) exportContacts();
            } else {
                // Same request code as the Android 13 branch, so one result handler serves both.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are ignored here.
        if (requestCode == 100) {
            // Only grantResults[0] decides, and that is the READ_CONTACTS result; the other
            // permissions in the request are not checked here. An empty array, as when the request
            // is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Values of pendingAction other than 1 and 2 do nothing, even when the permission
                // was granted.
                if (pendingAction == 1) pickVCardFile();
                else if (pendingAction == 2) exportContacts();
            } else
                Toast.makeText(requireContext(), getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from exportContacts and from ResultAction kind 0; it builds views, so it has to run
     * on the main thread.
     */
    public final void showProgressDialog(String title) {
        // The shared slot may hold any of the fragment's dialogs, so whichever one is showing is
        // closed before the slot is reused.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = new Dialog(requireContext());
        // requestWindowFeature has to come before setContentView, so it is called right after the
        // dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the window size is set explicitly below instead of coming
        // from the layout root.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_loading, null, false);
        // viewId holds the ID currently being looked up, so if a lookup returns null the exception
        // below names that view.
        int viewId = 2131362399;

        ProgressBar progressBar = (ProgressBar) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362399);
        if (progressBar != null) {
            viewId = 2131362593;
            TextView percentageText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362593);
            if (percentageText != null) {
                viewId = 2131362605;
                TextView titleText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362605);
                if (titleText != null) {

                    // The cast requires the layout root to be a LinearLayout; any other root type
                    // throws ClassCastException here.
                    LinearLayout linearLayout = (LinearLayout) dialogView;
                    progressBinding = new ProgressDialogBinding(linearLayout, progressBar, percentageText, titleText);
                    // If getWindow returns null, the window keeps its default size and background.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        WindowUtils.setBackground(0, dialog.getWindow());
                    }
                    dialog.setContentView((LinearLayout) progressBinding.root);
                    // Not cancelable, so back or an outside touch cannot close it. It has to be
                    // dismissed in code.
                    dialog.setCancelable(false);
                    ((TextView) progressBinding.titleText).setText(title);
                    ((ProgressBar) progressBinding.progressBar).setProgress(0);
                    ((TextView) progressBinding.percentText).setText("0%");
                    // the dialog itself is shown by the posted task
                    mainHandler.post(new ExportStep(this, 4));
                    // Returning here skips the exception below, which is reached only when a
                    // required view is missing.
                    return;
                }
            }
        }
        // Reached only when a lookup missed; the dialog was created and stored in the slot but has
        // no content.
        String missingId = dialogView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned root is attached by the fragment
        // framework, not here.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // viewId tracks the view being looked up, so the exception at the end names the first one that
        // is missing.
        int viewId = 2131361929;

        // Each lookup is nested inside the previous one's null check, so the views are found in a
        // fixed order and the binding is built only when all fourteen exist.
        LinearLayout btnBack = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361929);
        if (btnBack != null) {
            viewId = 2131361932;

            LinearLayout btnCallBackScreen = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361932);
            if (btnCallBackScreen != null) {
                viewId = 2131361944;

                LinearLayout btnContacts = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361944);
                if (btnContacts != null) {
                    viewId = 2131361946;

                    LinearLayout btnExport = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361946);
                    if (btnExport != null) {
                        viewId = 2131361954;

                        LinearLayout btnImport = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361954);
                        if (btnImport != null) {
                            viewId = 2131361957;

                            LinearLayout btnLanguage = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361957);
                            if (btnLanguage != null) {
                                viewId = 2131361962;

                                LinearLayout btnNameFormat = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361962);
                                if (btnNameFormat != null) {
                                    viewId = 2131361968;

                                    LinearLayout btnPrivacyPolicy = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361968);
                                    if (btnPrivacyPolicy != null) {
                                        viewId = 2131361970;

                                        LinearLayout btnRate = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361970);
                                        if (btnRate != null) {
                                            viewId = 2131361973;

                                            LinearLayout btnScreen = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361973);
                                            if (btnScreen != null) {
                                                viewId = 2131361985;

                                                LinearLayout btnShare = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361985);
                                                if (btnShare != null) {
                                                    viewId = 2131361987;

                                                    LinearLayout btnSort = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361987);
                                                    if (btnSort != null) {
                                                        viewId = 2131361990;

                                                        LinearLayout btnView = (LinearLayout) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131361990);
                                                        if (btnView != null) {
                                                            viewId = 2131362586;

                                                            TextView tvLanguage = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(view, 2131362586);
                                                            if (tvLanguage != null) {

                                                                // The root is cast to ConstraintLayout, so the
                                                                // layout's root must be one.
                                                                mainBinding = new SettingsBinding((ConstraintLayout) view, btnBack, btnCallBackScreen, btnContacts, btnExport, btnImport, btnLanguage, btnNameFormat, btnPrivacyPolicy, btnRate, btnScreen, btnShare, btnSort, btnView, tvLanguage);
                                                                // Falls back to "English" when no language name is
                                                                // stored.
                                                                tvLanguage.setText(((SharedPreferences) AppSettings.getSettings().first).getString("language_name", "English"));
                                                                // importLauncher is assigned only here, so
                                                                // pickVCardFile needs the view to have been created
                                                                // first.
                                                                importLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultAction(this, 0));
                                                                // All thirteen rows share this fragment as their
                                                                // listener, so the row's view ID alone picks the
                                                                // branch in onClick.
                                                                mainBinding.btnLanguage.setOnClickListener(this);
                                                                mainBinding.btnView.setOnClickListener(this);
                                                                mainBinding.btnCallBackScreen.setOnClickListener(this);
                                                                mainBinding.btnBack.setOnClickListener(this);
                                                                mainBinding.btnScreen.setOnClickListener(this);
                                                                mainBinding.btnImport.setOnClickListener(this);
                                                                mainBinding.btnExport.setOnClickListener(this);
                                                                mainBinding.btnContacts.setOnClickListener(this);
                                                                mainBinding.btnNameFormat.setOnClickListener(this);
                                                                mainBinding.btnSort.setOnClickListener(this);
                                                                mainBinding.btnPrivacyPolicy.setOnClickListener(this);
                                                                mainBinding.btnRate.setOnClickListener(this);
                                                                mainBinding.btnShare.setOnClickListener(this);
                                                                // The same view that was inflated above, now reached
                                                                // through the binding.
                                                                return mainBinding.root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onClick(View v) {
        // These IDs match the rows wired to this listener in onCreateView.
        if (v.getId() == R.id.btnLanguage) {
            // Rows behind an ad pass a callback instead of starting the screen directly; the
            // screen opens only when the callback's onComplete runs.
            AdManager.getInstance().showAd(requireActivity(), new OpenScreenAction(this, 0));
        } else if (v.getId() == R.id.btnView) {
            // ResultAction kind 1 opens the theme screen once the ad is done.
            AdManager.getInstance().showAd(requireActivity(), new ResultAction(this, 1));
        } else if (v.getId() == R.id.btnCallBackScreen) {
            // The same slot handling as showProgressDialog: any dialog still showing is closed
            // before a new one replaces it.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new Dialog(requireContext());
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_call_back, null, false);
            // The same stop-at-first-miss lookup chain as onCreateView, over this dialog's own
            // views.
            int viewId = 2131361933;
            TextView dialogText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361933);
            if (dialogText != null) {
                viewId = 2131362508;
                ToggleButton switchButton = (ToggleButton) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362508);
                if (switchButton != null) {
                    viewId = 2131362563;
                    TextView tvSubtitle = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362563);
                    if (tvSubtitle != null) {
                        viewId = 2131362564;
                        TextView tvTitle = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362564);
                        if (tvTitle != null) {

                            // tvSubtitle and tvTitle only have to exist; they are not kept in the
                            // binding.
                            callbackBinding = new AppSettings((ConstraintLayout) dialogView, dialogText, switchButton, 2);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                WindowUtils.setBackground(0, dialog.getWindow());
                            }
                            dialog.setContentView((ConstraintLayout) callbackBinding.first);
                            // Unlike the progress dialog, this one can be dismissed by the user.
                            dialog.setCancelable(true);
                            // Defaults to true, so the switch starts on when nothing is stored.
                            boolean isChecked = ((SharedPreferences) AppSettings.getSettings().first).getBoolean("is_call_back_screen", true);
                            ((ToggleButton) callbackBinding.third).setChecked(isChecked);
                            ((TextView) callbackBinding.second).setOnClickListener(new DialogCloseAction(this, 3));
                            ((ToggleButton) callbackBinding.third).setOnCheckedChangeListener(new SwitchListener(this, 1));
                            // setChecked ran before SwitchListener was attached, so restoring the
                            // stored state fired no change event.
                            dialog.show();
                            return;
                        }
                    }
                }
            }
            // Reached only when a lookup missed; the new dialog stays in the slot without being
            // shown.
            String missingId = dialogView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else if (v.getId() == R.id.btnBack) {
            AdManager.getInstance().showAd(requireActivity(), new OpenScreenAction(this, 1));
        } else if (v.getId() == R.id.btnScreen) {
            AdManager.getInstance().showAd(requireActivity(), new ResultAction(this, 2));
        } else if (v.getId() == R.id.btnImport) {
            // Set before the request, because onRequestPermissionsResult reads it to know which
            // action to resume.
            pendingAction = 1;
            requestContactPermissions(1);
        } else if (v.getId() == R.id.btnExport) {
            // The same order as import: pendingAction first, then the check that may run the
            // action at once.
            pendingAction = 2;
            requestContactPermissions(2);
        } else if (v.getId() == R.id.btnContacts) {
            // OpenScreenAction kind 2 opens the emergency contacts screen once the ad is done.
            AdManager.getInstance().showAd(requireActivity(), new OpenScreenAction(this, 2));
        } else if (v.getId() == R.id.btnNameFormat) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new Dialog(requireContext());
            // The name-format and sort dialogs use the same lookup chain and view layout. They
            // differ only in layout resource, binding field, close-action kinds, preference key
            // and CheckChangeAction kind.
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_name_format, null, false);
            int viewId = 2131361933;
            TextView dialogText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361933);
            if (dialogText != null) {
                viewId = 2131361935;
                ImageView imageIcon = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361935);
                if (imageIcon != null) {
                    viewId = 2131362405;
                    RadioButton rbFirst = (RadioButton) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362405);
                    if (rbFirst != null) {
                        viewId = 2131362406;
                        RadioButton rbSecond = (RadioButton) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362406);
                        if (rbSecond != null) {
                            viewId = 2131362407;
                            RadioGroup radioGroup = (RadioGroup) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362407);
                            if (radioGroup != null) {
                                viewId = 2131362532;
                                TextView tvOne = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362532);
                                if (tvOne != null) {

                                    // tvOne has to exist but is not kept; the binding holds the
                                    // root, the text and icon buttons, the two options and their
                                    // group.
                                    formatBinding = new RadioDialogBinding((ConstraintLayout) dialogView, dialogText, imageIcon, rbFirst, rbSecond, radioGroup);
                                    if (dialog.getWindow() != null) {
                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        WindowUtils.setBackground(0, dialog.getWindow());
                                    }
                                    dialog.setContentView(formatBinding.root);
                                    dialog.setCancelable(true);

                                    (formatBinding.textButton).setOnClickListener(new DialogCloseAction(this, 4));
                                    (formatBinding.iconButton).setOnClickListener(new DialogCloseAction(this, 0));
                                    // Defaults to true, so the first option is selected when
                                    // nothing is stored.
                                    boolean isFormat = ((SharedPreferences) AppSettings.getSettings().first).getBoolean("is_format_by_first", true);
                                    (formatBinding.optionsGroup).setOnCheckedChangeListener(new CheckChangeAction(this, 0));
                                    // The selected option gets the same color for its button and
                                    // its text. The other option gets a different color for each.
                                    if (isFormat) {
                                        (formatBinding.firstOption).setChecked(true);
                                        (formatBinding.firstOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (formatBinding.secondOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.text_unselected)));
                                        (formatBinding.firstOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (formatBinding.secondOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.text_secondary)));
                                    } else {
                                        (formatBinding.secondOption).setChecked(true);
                                        (formatBinding.secondOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (formatBinding.firstOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.text_unselected)));
                                        (formatBinding.secondOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (formatBinding.firstOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.text_secondary)));
                                    }
                                    // The group listener was attached before setChecked, so
                                    // opening this dialog already reported the stored choice to
                                    // CheckChangeAction kind 0 once.
                                    dialog.show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // As with the other dialogs, a missing view leaves the new dialog in the slot unshown.
            String missingId = dialogView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else if (v.getId() == R.id.btnSort) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new Dialog(requireContext());
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_sort, null, false);
            int viewId = 2131361933;
            TextView dialogText = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361933);
            if (dialogText != null) {
                viewId = 2131361935;
                ImageView imageIcon = (ImageView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131361935);
                if (imageIcon != null) {
                    viewId = 2131362405;
                    RadioButton rbFirst = (RadioButton) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362405);
                    if (rbFirst != null) {
                        viewId = 2131362406;
                        RadioButton rbSecond = (RadioButton) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362406);
                        if (rbSecond != null) {
                            viewId = 2131362407;
                            RadioGroup radioGroup = (RadioGroup) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362407);
                            if (radioGroup != null) {
                                viewId = 2131362532;
                                TextView tvOne = (TextView) com.belvetia.contactinfoall.AppUtils.findChildViewById(dialogView, 2131362532);
                                if (tvOne != null) {

                                    // Writes sortBinding, leaving formatBinding from any earlier
                                    // name-format dialog as it was.
                                    sortBinding = new RadioDialogBinding((ConstraintLayout) dialogView, dialogText, imageIcon, rbFirst, rbSecond, radioGroup);
                                    if (dialog.getWindow() != null) {
                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        WindowUtils.setBackground(0, dialog.getWindow());
                                    }
                                    dialog.setContentView(sortBinding.root);
                                    dialog.setCancelable(true);

                                    (sortBinding.textButton).setOnClickListener(new DialogCloseAction(this, 1));
                                    (sortBinding.iconButton).setOnClickListener(new DialogCloseAction(this, 2));
                                    // Defaults to true, so the first option is selected when
                                    // nothing is stored.
                                    boolean isSortByFirst = ((SharedPreferences) AppSettings.getSettings().first).getBoolean("is_sort_by_first_name", true);
                                    (sortBinding.optionsGroup).setOnCheckedChangeListener(new CheckChangeAction(this, 1));
                                    // CheckChangeAction kind 1 is already attached, so the
                                    // setChecked call in either branch reports the stored choice
                                    // to it once.
                                    if (isSortByFirst) {
                                        (sortBinding.firstOption).setChecked(true);
                                        (sortBinding.firstOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (sortBinding.secondOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.text_unselected)));
                                        (sortBinding.firstOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (sortBinding.secondOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.text_secondary)));
                                    } else {
                                        (sortBinding.secondOption).setChecked(true);
                                        (sortBinding.secondOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (sortBinding.firstOption).setButtonTintList(ColorStateList.valueOf(requireContext().getColor(R.color.text_unselected)));
                                        (sortBinding.secondOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.highlight_selected)));
                                        (sortBinding.firstOption).setTextColor(ColorStateList.valueOf(requireContext().getColor(R.color.text_secondary)));
                                    }
                                    dialog.show();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            String missingId = dialogView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else if (v.getId() == R.id.btnPrivacyPolicy) {
            // The stored URL defaults to "", and in that case the button does nothing.
            String url = ((SharedPreferences) AppSettings.getSettings().first).getString("privacy_policy", "");
            // Any non-empty stored value is passed to Uri.parse as it is; nothing else is checked
            // before the launch.
            if (url != null && !url.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Chrome is tried first. If it is not installed, the package is cleared so any
                // browser can open the link; that second start is not caught.
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    startActivity(intent);
                }
            }
        } else if (v.getId() == R.id.btnRate) {
            // The market: link is limited to the store app's package first, so the first attempt
            // goes only to that app.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + requireContext().getPackageName()));
            intent.setPackage("com.android.vending");
            // On ActivityNotFoundException the package restriction is dropped and the launch is
            // tried again without it, on the store's web page.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
                // The fallback also swaps the data for an http store page, which any browser can
                // open.
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().getPackageName()));
                startActivity(intent);
            }
        } else if (v.getId() == R.id.btnShare) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            // The link is built from this app's own package name at run time rather than a fixed
            // ID.
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out my app at: https://play.google.com/store/apps/details?id=" + requireContext().getPackageName()
            );
            // The plain-text type lets the system chooser offer any app that accepts shared text.
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    }
}
