// Stand-in for Android's call-log provider (authority call_log, CallLog.Calls), which Robolectric
// lacks. Calls live in SQLite in Android's "calls" table under Android's column names; a query
// applies the caller's projection, selection and sort order. calls/filter/<number> answers the
// calls whose number matches as Android compares numbers. Reading needs READ_CALL_LOG, writing
// WRITE_CALL_LOG.
package stubs.providers;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CallLogProvider extends SqlProvider {
    private static final int CALLS = 1;
    private static final int CALLS_ID = 2;
    private static final int CALLS_FILTER = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALLS_ID);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/filter/*", CALLS_FILTER);
    }

    @Override
    SQLiteOpenHelper createHelper() {
        return new SQLiteOpenHelper(getContext(), "calllog.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Lacks Android's later columns such as missed_reason, priority and subject, so
                // values or projections naming them fail here with an SQLite error instead of
                // working as on recent Android.
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                        + " presentation INTEGER NOT NULL DEFAULT 1, post_dial_digits TEXT NOT NULL DEFAULT '',"
                        + " via_number TEXT NOT NULL DEFAULT '', date INTEGER, duration INTEGER, data_usage INTEGER,"
                        + " type INTEGER, features INTEGER NOT NULL DEFAULT 0, subscription_component_name TEXT,"
                        + " subscription_id TEXT, phone_account_address TEXT, new INTEGER, name TEXT,"
                        + " numbertype INTEGER, numberlabel TEXT, countryiso TEXT, voicemail_uri TEXT,"
                        + " is_read INTEGER, geocoded_location TEXT, lookup_uri TEXT, matched_number TEXT,"
                        + " normalized_number TEXT, photo_id INTEGER NOT NULL DEFAULT 0, photo_uri TEXT,"
                        + " formatted_number TEXT, transcription TEXT, last_modified INTEGER DEFAULT 0,"
                        + " add_for_all_users INTEGER NOT NULL DEFAULT 1, block_reason INTEGER NOT NULL DEFAULT 0,"
                        + " call_screening_app_name TEXT, call_screening_component_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The SELECT giving the calls the URI names (its values go to args). */
    @SuppressWarnings("deprecation")
    private String rows(Uri uri, List<String> args) {
        switch (MATCHER.match(uri)) {
            case CALLS:
                // Voicemail rows (type 4) come back like any other call; Android's provider hides
                // them unless the URI asks for voicemails and the caller may read them.
                return "SELECT * FROM calls";
            case CALLS_ID:
                args.add(uri.getLastPathSegment());
                return "SELECT * FROM calls WHERE _id = ?";
            case CALLS_FILTER: {
                String number = uri.getLastPathSegment();
                try (Cursor c = db().rawQuery("SELECT _id, number FROM calls", null)) {
                    while (c.moveToNext()) {
                        String stored = c.getString(1);
                        if (stored != null && PhoneNumberUtils.compare(stored, number)) args.add(c.getString(0));
                    }
                }
                return "SELECT * FROM calls WHERE _id IN (" + placeholders(args.size()) + ")";
            }
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforce(Manifest.permission.READ_CALL_LOG);
        List<String> args = new ArrayList<>();
        return select(uri, rows(uri, args), args, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALLS:
            case CALLS_FILTER:
                return CallLog.Calls.CONTENT_TYPE;
            case CALLS_ID:
                return CallLog.Calls.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        enforce(Manifest.permission.WRITE_CALL_LOG);
        Uri result = doInsert(uri, values);
        notifyChange(CallLog.Calls.CONTENT_URI);
        return result;
    }

    /** Insert without the caller's permission check (also used to put test data in). */
    Uri doInsert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CALLS) throw new IllegalArgumentException("Unknown URL " + uri);
        ContentValues row = without(values, "_id");
        row.put("last_modified", System.currentTimeMillis());
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, db().insertOrThrow("calls", null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CALL_LOG);
        List<String> args = new ArrayList<>();
        List<Long> ids = ids(rows(uri, args), args, selection, selectionArgs);
        ContentValues row = without(values, "_id");
        row.put("last_modified", System.currentTimeMillis());
        for (long id : ids) db().update("calls", row, "_id = ?", array(id));
        if (!ids.isEmpty()) notifyChange(CallLog.Calls.CONTENT_URI);
        return ids.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CALL_LOG);
        List<String> args = new ArrayList<>();
        List<Long> ids = ids(rows(uri, args), args, selection, selectionArgs);
        for (long id : ids) db().delete("calls", "_id = ?", array(id));
        if (!ids.isEmpty()) notifyChange(CallLog.Calls.CONTENT_URI);
        return ids.size();
    }
}
