// Stand-in for Android's contacts provider (authority com.android.contacts, ContactsContract),
// which Robolectric lacks. Rows live in SQLite under Android's table and column names: contacts,
// raw_contacts and data, with the joined views Android answers (Contacts, Data, Phone, Email,
// PhoneLookup rows carrying the contact's display_name, starred, photo_uri, ...). Each raw contact
// forms its own contact; the contact's display name, has_phone_number and photo follow its data
// rows, as Android derives them. Reading needs READ_CONTACTS, writing WRITE_CONTACTS.
package stubs.providers;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.DisplayNameSources;
import android.telephony.PhoneNumberUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Queries turn each URI into a SELECT over the tables or the two views, and select runs it. Writes
 * change the tables and then re-derive the raw contact's names and the contact's name raw contact,
 * starred, has_phone_number, photo and lookup columns. Android's provider answers many more URIs,
 * such as lookup, filter, groups and profile paths. Here any other URI fails: insert throws
 * UnsupportedOperationException, and query, update and delete throw IllegalArgumentException.
 */
public class ContactsProvider extends SqlProvider {
    private static final int CONTACTS = 1;
    private static final int CONTACTS_ID = 2;
    private static final int CONTACTS_PHOTO = 3;
    private static final int CONTACTS_DISPLAY_PHOTO = 4;
    private static final int RAW_CONTACTS = 10;
    private static final int RAW_CONTACTS_ID = 11;
    private static final int DATA = 20;
    private static final int DATA_ID = 21;
    private static final int PHONES = 22;
    private static final int PHONES_ID = 23;
    private static final int EMAILS = 24;
    private static final int EMAILS_ID = 25;
    private static final int PHONE_LOOKUP = 30;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ContactsContract.AUTHORITY;
        MATCHER.addURI(authority, "contacts", CONTACTS);
        MATCHER.addURI(authority, "contacts/#", CONTACTS_ID);
        MATCHER.addURI(authority, "contacts/#/photo", CONTACTS_PHOTO);
        MATCHER.addURI(authority, "contacts/#/display_photo", CONTACTS_DISPLAY_PHOTO);
        MATCHER.addURI(authority, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(authority, "raw_contacts/#", RAW_CONTACTS_ID);
        MATCHER.addURI(authority, "data", DATA);
        MATCHER.addURI(authority, "data/#", DATA_ID);
        MATCHER.addURI(authority, "data/phones", PHONES);
        MATCHER.addURI(authority, "data/phones/#", PHONES_ID);
        MATCHER.addURI(authority, "data/emails", EMAILS);
        MATCHER.addURI(authority, "data/emails/#", EMAILS_ID);
        MATCHER.addURI(authority, "phone_lookup/*", PHONE_LOOKUP);
    }

    /** Contact columns a caller may set through Contacts; they apply to its raw contacts too. */
    private static final String[] CONTACT_OPTIONS = {"custom_ringtone", "send_to_voicemail", "starred", "pinned",
            "times_contacted", "last_time_contacted"};

    private static final String[] DATA_COLUMNS = {"is_read_only", "is_primary", "is_super_primary", "data_version",
            "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11",
            "data12", "data13", "data14", "data15", "data_sync1", "data_sync2", "data_sync3", "data_sync4"};
    private static final String[] RAW_CONTACT_COLUMNS = {"account_name", "account_type", "data_set", "sourceid",
            "version", "dirty", "deleted", "aggregation_mode", "sync1", "sync2", "sync3", "sync4"};
    private static final String[] CONTACT_COLUMNS = {"display_name", "display_name_alt", "display_name_source",
            "phonetic_name", "sort_key", "sort_key_alt", "custom_ringtone", "send_to_voicemail", "times_contacted",
            "last_time_contacted", "starred", "pinned", "has_phone_number", "lookup", "photo_id", "photo_uri",
            "photo_thumb_uri", "in_visible_group", "in_default_directory", "is_user_profile",
            "contact_last_updated_timestamp", "name_raw_contact_id"};

    @Override
    SQLiteOpenHelper createHelper() {
        return new SQLiteOpenHelper(getContext(), "contacts2.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER,"
                        + " photo_id INTEGER, custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
                        + " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER,"
                        + " starred INTEGER NOT NULL DEFAULT 0, pinned INTEGER NOT NULL DEFAULT 0,"
                        + " has_phone_number INTEGER NOT NULL DEFAULT 0, lookup TEXT,"
                        + " contact_last_updated_timestamp INTEGER)");
                // No write raises version or sets dirty on its own, so they keep their defaults
                // unless the caller passes them. When an app changes a raw contact or its data,
                // Android raises its version and marks it dirty.
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT,"
                        + " version INTEGER NOT NULL DEFAULT 1, dirty INTEGER NOT NULL DEFAULT 0,"
                        + " deleted INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0,"
                        + " custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
                        + " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER,"
                        + " starred INTEGER NOT NULL DEFAULT 0, pinned INTEGER NOT NULL DEFAULT 0,"
                        + " display_name TEXT, display_name_alt TEXT, display_name_source INTEGER NOT NULL DEFAULT 0,"
                        + " phonetic_name TEXT, sort_key TEXT, sort_key_alt TEXT,"
                        + " sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
                // data_version stays at 0 unless the caller passes a value. Android raises a data
                // row's version each time the row changes.
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                        + " mimetype TEXT NOT NULL, is_read_only INTEGER NOT NULL DEFAULT 0,"
                        + " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0,"
                        + " data_version INTEGER NOT NULL DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
                        + " data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT,"
                        + " data12 TEXT, data13 TEXT, data14 TEXT, data15 TEXT,"
                        + " data_sync1 TEXT, data_sync2 TEXT, data_sync3 TEXT, data_sync4 TEXT)");
                // Contacts rows as Android answers them: names from the contact's name raw contact,
                // photo URIs when it has a photo.
                String photoBase = "'" + ContactsContract.Contacts.CONTENT_URI + "/' || c._id || '/";
                // in_visible_group and in_default_directory are always 1, and is_user_profile is
                // always 0. Android derives visibility from the account's groups. photo_uri here
                // is always the display_photo URI once the contact has a photo. Android gives the
                // thumbnail URI as photo_uri when no full-size photo is stored.
                db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id,"
                        + " r.display_name AS display_name, r.display_name_alt AS display_name_alt,"
                        + " r.display_name_source AS display_name_source, r.phonetic_name AS phonetic_name,"
                        + " r.sort_key AS sort_key, r.sort_key_alt AS sort_key_alt,"
                        + " c.custom_ringtone AS custom_ringtone, c.send_to_voicemail AS send_to_voicemail,"
                        + " c.times_contacted AS times_contacted, c.last_time_contacted AS last_time_contacted,"
                        + " c.starred AS starred, c.pinned AS pinned, c.has_phone_number AS has_phone_number,"
                        + " c.lookup AS lookup, c.photo_id AS photo_id,"
                        + " CASE WHEN c.photo_id IS NULL THEN NULL ELSE " + photoBase + "display_photo' END AS photo_uri,"
                        + " CASE WHEN c.photo_id IS NULL THEN NULL ELSE " + photoBase + "photo' END AS photo_thumb_uri,"
                        + " 1 AS in_visible_group, 1 AS in_default_directory, 0 AS is_user_profile,"
                        + " c.contact_last_updated_timestamp AS contact_last_updated_timestamp,"
                        + " c.name_raw_contact_id AS name_raw_contact_id"
                        + " FROM contacts c LEFT JOIN raw_contacts r ON r._id = c.name_raw_contact_id");
                // Data rows carry their raw contact's and their contact's columns, as Android's do.
                db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
                        + " r.contact_id AS contact_id, d.mimetype AS mimetype, " + columns("d", DATA_COLUMNS) + ", "
                        + columns("r", RAW_CONTACT_COLUMNS) + ", " + columns("c", CONTACT_COLUMNS)
                        + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                        + " LEFT JOIN view_contacts c ON c._id = r.contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static String columns(String table, String[] names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            if (s.length() > 0) s.append(", ");
            s.append(table).append('.').append(name).append(" AS ").append(name);
        }
        return s.toString();
    }

    // ---- reading

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforce(Manifest.permission.READ_CONTACTS);
        List<String> args = new ArrayList<>();
        String source = rows(MATCHER.match(uri), uri, args);
        return select(uri, source, args, projection, selection, selectionArgs, sortOrder);
    }

    /** The SELECT giving the rows the URI names (its values go to args). */
    private String rows(int match, Uri uri, List<String> args) {
        switch (match) {
            case CONTACTS:
                return "SELECT * FROM view_contacts";
            case CONTACTS_ID:
                args.add(uri.getPathSegments().get(1));
                return "SELECT * FROM view_contacts WHERE _id = ?";
            case CONTACTS_PHOTO:
                args.add(uri.getPathSegments().get(1));
                return "SELECT * FROM view_data WHERE _id = (SELECT photo_id FROM contacts WHERE _id = ?)";
            case RAW_CONTACTS:
                return "SELECT * FROM raw_contacts";
            case RAW_CONTACTS_ID:
                args.add(uri.getLastPathSegment());
                return "SELECT * FROM raw_contacts WHERE _id = ?";
            case DATA:
                return "SELECT * FROM view_data";
            case DATA_ID:
                args.add(uri.getLastPathSegment());
                return "SELECT * FROM view_data WHERE _id = ?";
            case PHONES:
            case EMAILS:
                args.add(match == PHONES ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
                return "SELECT * FROM view_data WHERE mimetype = ?";
            case PHONES_ID:
            case EMAILS_ID:
                args.add(match == PHONES_ID ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE);
                args.add(uri.getLastPathSegment());
                return "SELECT * FROM view_data WHERE mimetype = ? AND _id = ?";
            case PHONE_LOOKUP:
                return phoneLookup(uri.getLastPathSegment(), args);
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    /**
     * PhoneLookup: one row per phone number that matches the looked-up number as Android compares
     * numbers (PhoneNumberUtils.compare), with its contact's columns; _id is the contact's id.
     */
    @SuppressWarnings("deprecation")
    private String phoneLookup(String number, List<String> args) {
        List<String> dataIds = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT _id, data1 FROM data WHERE mimetype = ?", array(Phone.CONTENT_ITEM_TYPE))) {
            while (c.moveToNext()) {
                String stored = c.getString(1);
                if (stored != null && number != null && PhoneNumberUtils.compare(stored, number)) {
                    dataIds.add(c.getString(0));
                }
            }
        }
        args.add(Phone.CONTENT_ITEM_TYPE);
        args.addAll(dataIds);
        return "SELECT contact_id AS _id, contact_id, _id AS data_id, display_name, display_name_alt, lookup,"
                + " photo_id, photo_uri, photo_thumb_uri, starred, custom_ringtone, send_to_voicemail,"
                + " has_phone_number, in_visible_group, in_default_directory, times_contacted, last_time_contacted,"
                + " data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number"
                + " FROM view_data WHERE mimetype = ? AND _id IN (" + placeholders(dataIds.size()) + ")";
    }

    /** A contact's photo (contacts/#/photo, contacts/#/display_photo), as its image bytes. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        enforce(Manifest.permission.READ_CONTACTS);
        int match = MATCHER.match(uri);
        if (match != CONTACTS_PHOTO && match != CONTACTS_DISPLAY_PHOTO) {
            throw new FileNotFoundException("No files supported by provider at " + uri);
        }
        byte[] photo = null;
        // Both photo URIs return the same data15 bytes, which hold the thumbnail. Android serves
        // display_photo from a separate store of full-size images.
        try (Cursor c = db().rawQuery("SELECT data15 FROM data WHERE _id = (SELECT photo_id FROM contacts WHERE _id = ?)",
                array(uri.getPathSegments().get(1)))) {
            if (c.moveToFirst()) photo = c.getBlob(0);
        }
        if (photo == null) throw new FileNotFoundException("No photo file found for " + uri);
        try {
            File file = File.createTempFile("contact_photo", null, getContext().getCacheDir());
            file.deleteOnExit();
            Files.write(file.toPath(), photo);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException("Cannot open the photo of " + uri + ": " + e);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACTS_ID:
                return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case CONTACTS_PHOTO:
            case CONTACTS_DISPLAY_PHOTO:
                return "image/jpeg";
            case RAW_CONTACTS:
                return ContactsContract.RawContacts.CONTENT_TYPE;
            case RAW_CONTACTS_ID:
                return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
            case DATA:
                return ContactsContract.Data.CONTENT_TYPE;
            case DATA_ID:
                return DatabaseUtils.stringForQuery(db(), "SELECT mimetype FROM data WHERE _id = ?", array(uri.getLastPathSegment()));
            case PHONES:
            case PHONE_LOOKUP:
                return Phone.CONTENT_TYPE;
            case PHONES_ID:
                return Phone.CONTENT_ITEM_TYPE;
            case EMAILS:
                return Email.CONTENT_TYPE;
            case EMAILS_ID:
                return Email.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    // ---- writing

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        enforce(Manifest.permission.WRITE_CONTACTS);
        Uri result = doInsert(uri, values);
        notifyChange(ContactsContract.AUTHORITY_URI);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CONTACTS);
        int count = doUpdate(uri, values, selection, selectionArgs);
        if (count > 0) notifyChange(ContactsContract.AUTHORITY_URI);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CONTACTS);
        int count = doDelete(uri, selection, selectionArgs);
        if (count > 0) notifyChange(ContactsContract.AUTHORITY_URI);
        return count;
    }

    /** Insert without the caller's permission check (also used to put test data in). */
    Uri doInsert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, insertRawContact(values));
            case DATA:
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, insertData(values));
            case CONTACTS:
                throw new UnsupportedOperationException("Aggregate contacts are created automatically");
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    int doUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == PHONE_LOOKUP || match == CONTACTS_PHOTO || match == CONTACTS_DISPLAY_PHOTO) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        List<String> args = new ArrayList<>();
        List<Long> ids = ids(rows(match, uri, args), args, selection, selectionArgs);
        for (long id : ids) {
            if (match == CONTACTS || match == CONTACTS_ID) updateContact(id, values);
            else if (match == RAW_CONTACTS || match == RAW_CONTACTS_ID) updateRawContact(id, values);
            else updateData(id, values);
        }
        return ids.size();
    }

    int doDelete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == PHONE_LOOKUP || match == CONTACTS_PHOTO || match == CONTACTS_DISPLAY_PHOTO) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        List<String> args = new ArrayList<>();
        List<Long> ids = ids(rows(match, uri, args), args, selection, selectionArgs);
        SQLiteDatabase db = db();
        for (long id : ids) {
            if (match == CONTACTS || match == CONTACTS_ID) {
                // A contact goes with all its raw contacts and their data.
                db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id = ?)", array(id));
                db.delete("raw_contacts", "contact_id = ?", array(id));
                db.delete("contacts", "_id = ?", array(id));
            } else if (match == RAW_CONTACTS || match == RAW_CONTACTS_ID) {
                // The raw contact and its data rows are removed at once. When the caller is not a
                // sync adapter, Android only sets deleted and takes the raw contact out of its
                // contact, and the rows go only when a sync adapter deletes them again.
                Long contactId = contactIdOf(id);
                db.delete("data", "raw_contact_id = ?", array(id));
                db.delete("raw_contacts", "_id = ?", array(id));
                refreshContact(contactId);
            } else {
                long rawContactId = DatabaseUtils.longForQuery(db, "SELECT raw_contact_id FROM data WHERE _id = ?", array(id));
                db.delete("data", "_id = ?", array(id));
                refreshRawContact(rawContactId);
            }
        }
        return ids.size();
    }

    /** A new raw contact, with the contact it forms. */
    private long insertRawContact(ContentValues values) {
        SQLiteDatabase db = db();
        ContentValues raw = without(values, "_id", "contact_id");
        long rawContactId = db.insertOrThrow("raw_contacts", null, raw);
        ContentValues contact = new ContentValues();
        contact.put("name_raw_contact_id", rawContactId);
        for (String option : new String[]{"custom_ringtone", "send_to_voicemail", "starred", "pinned"}) {
            if (raw.containsKey(option)) contact.putObject(option, raw.get(option));
        }
        long contactId = db.insertOrThrow("contacts", null, contact);
        ContentValues link = new ContentValues();
        link.put("contact_id", contactId);
        db.update("raw_contacts", link, "_id = ?", array(rawContactId));
        refreshRawContact(rawContactId);
        return rawContactId;
    }

    private long insertData(ContentValues values) {
        ContentValues row = without(values, "_id");
        Long rawContactId = row.getAsLong("raw_contact_id");
        String mimetype = row.getAsString("mimetype");
        if (rawContactId == null) throw new IllegalArgumentException("raw_contact_id is required");
        if (mimetype == null) throw new IllegalArgumentException("mimetype is required");
        if (contactIdOf(rawContactId) == null) {
            throw new IllegalArgumentException("Raw contact " + rawContactId + " does not exist");
        }
        completeRow(mimetype, row, new ContentValues());
        long id = db().insertOrThrow("data", null, row);
        refreshRawContact(rawContactId);
        return id;
    }

    private void updateContact(long contactId, ContentValues values) {
        ContentValues options = new ContentValues();
        for (String option : CONTACT_OPTIONS) {
            if (values.containsKey(option)) options.putObject(option, values.get(option));
        }
        if (options.size() == 0) return;
        SQLiteDatabase db = db();
        db.update("contacts", options, "_id = ?", array(contactId));
        db.update("raw_contacts", options, "contact_id = ?", array(contactId));
        refreshContact(contactId);
    }

    private void updateRawContact(long rawContactId, ContentValues values) {
        ContentValues raw = without(values, "_id", "contact_id");
        if (raw.size() > 0) db().update("raw_contacts", raw, "_id = ?", array(rawContactId));
        refreshContact(contactIdOf(rawContactId));
    }

    private void updateData(long dataId, ContentValues values) {
        ContentValues row = without(values, "_id", "raw_contact_id", "mimetype");
        String mimetype;
        long rawContactId;
        ContentValues existing = new ContentValues();
        try (Cursor c = db().rawQuery("SELECT * FROM data WHERE _id = ?", array(dataId))) {
            c.moveToFirst();
            DatabaseUtils.cursorRowToContentValues(c, existing);
            mimetype = c.getString(c.getColumnIndexOrThrow("mimetype"));
            rawContactId = c.getLong(c.getColumnIndexOrThrow("raw_contact_id"));
        }
        completeRow(mimetype, row, existing);
        if (row.size() > 0) db().update("data", row, "_id = ?", array(dataId));
        refreshRawContact(rawContactId);
    }

    /**
     * What Android derives when a data row is written: a structured name's display name from its
     * parts (or its parts from the display name), a phone number's normalized (E.164) form.
     */
    private static void completeRow(String mimetype, ContentValues row, ContentValues existing) {
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
            String[] parts = {"data4", "data2", "data5", "data3", "data6"}; // prefix, given, middle, family, suffix
            boolean touchedParts = false;
            for (String part : parts) touchedParts |= row.containsKey(part);
            boolean touchedName = row.containsKey("data1");
            if (touchedName && !touchedParts) {
                // The display name is split on whitespace only. For example, "Dr. Jane Doe" gives
                // data2 "Dr.", data5 "Jane" and data3 "Doe". Android's name splitter recognizes
                // prefixes and suffixes, so it would store "Dr." as the prefix instead.
                String[] words = row.getAsString("data1") == null ? new String[0] : row.getAsString("data1").trim().split("\\s+");
                if (words.length >= 1 && !words[0].isEmpty()) row.put("data2", words[0]);
                if (words.length >= 2) row.put("data3", words[words.length - 1]);
                if (words.length >= 3) row.put("data5", String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length - 1)));
            } else if (touchedParts && !touchedName) {
                ContentValues merged = new ContentValues(existing);
                merged.putAll(row);
                String name = join(merged.getAsString("data4"), merged.getAsString("data2"),
                        merged.getAsString("data5"), merged.getAsString("data3"));
                String suffix = merged.getAsString("data6");
                if (suffix != null && !suffix.trim().isEmpty()) name = name.isEmpty() ? suffix.trim() : name + ", " + suffix.trim();
                row.put("data1", name.isEmpty() ? null : name);
            }
        } else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype) && row.containsKey("data1") && !row.containsKey("data4")) {
            String number = row.getAsString("data1");
            row.put("data4", number == null ? null
                    : PhoneNumberUtils.formatNumberToE164(number, Locale.getDefault().getCountry()));
        }
    }

    private static String join(String... words) {
        StringBuilder s = new StringBuilder();
        for (String word : words) {
            if (word == null || word.trim().isEmpty()) continue;
            if (s.length() > 0) s.append(' ');
            s.append(word.trim());
        }
        return s.toString();
    }

    // ---- what Android derives for raw contacts and contacts

    Long contactIdOf(long rawContactId) {
        try (Cursor c = db().rawQuery("SELECT contact_id FROM raw_contacts WHERE _id = ?", array(rawContactId))) {
            return c.moveToFirst() ? c.getLong(0) : null;
        }
    }

    /** The raw contact's display name, from its best data row (name, nickname, company, phone, email). */
    private void refreshRawContact(long rawContactId) {
        String name = null;
        String alternative = null;
        int source = DisplayNameSources.UNDEFINED;
        try (Cursor c = db().rawQuery("SELECT mimetype, data1, data2, data3, data5 FROM data WHERE raw_contact_id = ?"
                + " ORDER BY is_super_primary DESC, is_primary DESC, _id", array(rawContactId))) {
            while (c.moveToNext()) {
                int rank = displayNameSource(c.getString(0));
                String value = c.getString(1);
                if (rank > source && value != null && !value.trim().isEmpty()) {
                    source = rank;
                    name = value;
                    alternative = value;
                    String family = c.getString(3);
                    if (rank == DisplayNameSources.STRUCTURED_NAME && family != null && !family.trim().isEmpty()) {
                        String rest = join(c.getString(2), c.getString(4));
                        alternative = family.trim() + (rest.isEmpty() ? "" : ", " + rest);
                    }
                }
            }
        }
        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        raw.put("display_name_alt", alternative);
        raw.put("display_name_source", source);
        raw.put("sort_key", name);
        raw.put("sort_key_alt", alternative);
        db().update("raw_contacts", raw, "_id = ?", array(rawContactId));
        refreshContact(contactIdOf(rawContactId));
    }

    private static int displayNameSource(String mimetype) {
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) return DisplayNameSources.STRUCTURED_NAME;
        if (Nickname.CONTENT_ITEM_TYPE.equals(mimetype)) return DisplayNameSources.NICKNAME;
        if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) return DisplayNameSources.ORGANIZATION;
        if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) return DisplayNameSources.PHONE;
        if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) return DisplayNameSources.EMAIL;
        return DisplayNameSources.UNDEFINED;
    }

    /**
     * The contact's derived columns: its name raw contact (the best-named one), starred when any
     * raw contact is, has_phone_number, its photo; a contact left without raw contacts goes.
     */
    private void refreshContact(Long contactId) {
        if (contactId == null) return;
        SQLiteDatabase db = db();
        long nameRawContactId;
        int starred = 0;
        try (Cursor c = db.rawQuery("SELECT _id, starred FROM raw_contacts WHERE contact_id = ?"
                + " ORDER BY display_name_source DESC, _id", array(contactId))) {
            if (!c.moveToFirst()) {
                db.delete("contacts", "_id = ?", array(contactId));
                return;
            }
            nameRawContactId = c.getLong(0);
            do {
                starred = Math.max(starred, c.getInt(1));
            } while (c.moveToNext());
        }
        String ofContact = "FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.contact_id = ? AND d.mimetype = ?";
        long phones = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) " + ofContact, array(contactId, Phone.CONTENT_ITEM_TYPE));
        Long photoId = null;
        try (Cursor c = db.rawQuery("SELECT d._id " + ofContact + " AND d.data15 IS NOT NULL"
                + " ORDER BY d.is_super_primary DESC, d._id LIMIT 1", array(contactId, Photo.CONTENT_ITEM_TYPE))) {
            if (c.moveToFirst()) photoId = c.getLong(0);
        }
        ContentValues contact = new ContentValues();
        contact.put("name_raw_contact_id", nameRawContactId);
        contact.put("starred", starred);
        contact.put("has_phone_number", phones > 0 ? 1 : 0);
        contact.put("photo_id", photoId);
        contact.put("lookup", "0r" + nameRawContactId);
        contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
        db.update("contacts", contact, "_id = ?", array(contactId));
    }
}
