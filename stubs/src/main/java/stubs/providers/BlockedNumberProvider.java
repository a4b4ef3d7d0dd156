// Stand-in for Android's blocked-number provider (authority com.android.blockednumber,
// BlockedNumberContract), which Robolectric lacks. Blocked numbers live in SQLite in Android's
// "blocked" table (original_number, e164_number). As on Android, only the default dialer (or SMS
// app) may read or change them, other callers get a SecurityException; the calls "is_blocked",
// "unblock" and "can_current_user_block_numbers" of BlockedNumberContract are answered.
package stubs.providers;

import android.app.role.RoleManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserManager;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockedNumberProvider extends SqlProvider {
    private static final int BLOCKED = 1;
    private static final int BLOCKED_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(BlockedNumberContract.AUTHORITY, "blocked", BLOCKED);
        MATCHER.addURI(BlockedNumberContract.AUTHORITY, "blocked/#", BLOCKED_ID);
    }

    @Override
    SQLiteOpenHelper createHelper() {
        return new SQLiteOpenHelper(getContext(), "blockednumbers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE blocked (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " original_number TEXT NOT NULL UNIQUE, e164_number TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** As Android: only the default dialer or SMS app may use blocked numbers. */
    private void enforceCaller() {
        // Looks at the app's own package and roles, not at the calling process, and has no way
        // through for system callers, which Android lets in, though the message names system.
        Context context = getContext();
        TelecomManager telecom = context.getSystemService(TelecomManager.class);
        if (telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage())) return;
        RoleManager roles = context.getSystemService(RoleManager.class);
        if (roles != null && (roles.isRoleHeld(RoleManager.ROLE_DIALER) || roles.isRoleHeld(RoleManager.ROLE_SMS))) return;
        throw new SecurityException("Caller must be system, default dialer or default SMS app");
    }

    private String rows(Uri uri, List<String> args) {
        switch (MATCHER.match(uri)) {
            case BLOCKED:
                return "SELECT * FROM blocked";
            case BLOCKED_ID:
                args.add(uri.getLastPathSegment());
                return "SELECT * FROM blocked WHERE _id = ?";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforceCaller();
        List<String> args = new ArrayList<>();
        return select(uri, rows(uri, args), args, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case BLOCKED:
                return BlockedNumbers.CONTENT_TYPE;
            case BLOCKED_ID:
                return BlockedNumbers.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        enforceCaller();
        Uri result = doInsert(uri, values);
        notifyChange(uri);
        return result;
    }

    /**
     * Insert without the caller check (also used to put test data in). The number is required; its
     * E.164 form is added; blocking a number already blocked replaces its row, as on Android.
     */
    Uri doInsert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != BLOCKED) throw new IllegalArgumentException("Unsupported URI: " + uri);
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (row.containsKey(BlockedNumbers.COLUMN_ID)) throw new IllegalArgumentException("_id must not be specified");
        String number = row.getAsString(BlockedNumbers.COLUMN_ORIGINAL_NUMBER);
        if (number == null || number.isEmpty()) {
            throw new IllegalArgumentException("Missing a required column " + BlockedNumbers.COLUMN_ORIGINAL_NUMBER);
        }
        if (!row.containsKey(BlockedNumbers.COLUMN_E164_NUMBER)) row.put(BlockedNumbers.COLUMN_E164_NUMBER, e164(number));
        long id = db().insertWithOnConflict("blocked", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(BlockedNumbers.CONTENT_URI, id);
    }

    private static String e164(String number) {
        // Uses the default Locale's country, where Android uses the device's detected country, so
        // the stored e164_number can differ.
        return PhoneNumberUtils.formatNumberToE164(number, Locale.getDefault().getCountry());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforceCaller();
        throw new UnsupportedOperationException("Update is not supported.  Use delete + insert instead");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        enforceCaller();
        List<String> args = new ArrayList<>();
        List<Long> ids = ids(rows(uri, args), args, selection, selectionArgs);
        for (long id : ids) db().delete("blocked", "_id = ?", array(id));
        if (!ids.isEmpty()) notifyChange(uri);
        return ids.size();
    }

    /** The rows that block the number: as entered, or in its E.164 form. */
    private String blockedMatch(String number, List<String> args) {
        args.add(number);
        String e164 = e164(number);
        if (e164 == null) return "original_number = ?";
        args.add(e164);
        return "original_number = ? OR e164_number = ?";
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case BlockedNumberContract.METHOD_CAN_CURRENT_USER_BLOCK_NUMBERS: {
                UserManager users = getContext().getSystemService(UserManager.class);
                result.putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS, users == null || users.isSystemUser());
                return result;
            }
            case BlockedNumberContract.METHOD_IS_BLOCKED: {
                enforceCaller();
                List<String> args = new ArrayList<>();
                boolean blocked = arg != null && DatabaseUtils.queryNumEntries(db(), "blocked",
                        blockedMatch(arg, args), args.toArray(new String[0])) > 0;
                result.putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, blocked);
                return result;
            }
            case BlockedNumberContract.METHOD_UNBLOCK: {
                enforceCaller();
                List<String> args = new ArrayList<>();
                int deleted = arg == null ? 0 : db().delete("blocked", blockedMatch(arg, args), args.toArray(new String[0]));
                if (deleted > 0) notifyChange(BlockedNumbers.CONTENT_URI);
                result.putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, deleted);
                return result;
            }
            // The system-only methods of BlockedNumberContract.SystemContract land here and throw,
            // while Android answers them for system callers.
            default:
                throw new IllegalArgumentException("Unsupported method " + method);
        }
    }
}
