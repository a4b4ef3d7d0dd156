/*
 * Reads contact names from the contacts provider and formats call-log timestamps and durations as
 * texts for the Recents list.
 */
package calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helpers for building the Recents list: contact names keyed by number, and the date, time and
 * duration texts of a call-log row.
 */
public final class CallLogUtils {

    /**
     * Display names of every saved phone number, keyed by the number's digits with one leading
     * "91" removed (the same key the Recents grouping looks up), so "+91 98765-43210" is stored
     * under "9876543210". When two contacts share a number the later row wins.
     */
    public static HashMap<String, String> loadContactNames(Context context) {
        HashMap<String, String> names = new HashMap<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        // The query has no selection and no sort order, so every phone row of every contact is
        // read; it needs the permission to read contacts.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor gives an empty map.
        if (cursor == null) {
            return names;
        }
        while (cursor.moveToNext()) {
            // Column indices follow the projection order: 0 is the number and 1 is the name.
            String number = cursor.getString(0);
            String name = cursor.getString(1);
            if (number != null && name != null) {
                // Strips every non-digit, then removes one leading 91 only if the digits start
                // with it: "+91 98765-43210" becomes "919876543210" and then "9876543210".
                names.put(number.replaceAll("[^0-9]", "").replaceFirst("^91", ""), name);
            }
        }
        cursor.close();
        return names;
    }

    /**
     * Day of the call, used as the Recents section key, for example "05 Mar 2025".
     */
    public static String formatDate(long timeMillis) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe;
        // month names follow the default locale.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Time of day of the call, for example "09:41 AM".
     */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Talk time as "1m 05s" or "42s". Missed and rejected calls were never connected, so they get
     * an empty text.
     */
    public static String formatDuration(int type, int seconds) {
        // The type is checked before the seconds, so a missed call with a nonzero duration still
        // gets an empty text.
        if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE) {
            return "";
        }
        if (seconds >= 60) {
            // Example: 125 seconds gives "2m 05s"; minutes are not capped, so 3725 seconds gives
            // "62m 05s".
            return String.format(Locale.getDefault(), "%dm %02ds", seconds / 60, seconds % 60);
        }
        // 0 seconds gives "0s".
        return String.format(Locale.getDefault(), "%ds", seconds);
    }
}
