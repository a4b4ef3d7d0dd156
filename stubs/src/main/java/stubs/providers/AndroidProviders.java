// Registers the stand-ins for Android's contacts, call-log and blocked-number providers
// (ContactsProvider, CallLogProvider, BlockedNumberProvider) with Robolectric, and puts chosen
// data in them, for the tests and the start command. Data put in here goes through the same
// paths as the app's own writes (a contact's display name, has_phone_number, ... are derived
// alike), without the callers' permission checks.
package stubs.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BlockedNumberContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.shadows.ShadowContentResolver;

public final class AndroidProviders {
    private AndroidProviders() {
    }

    /**
     * Registers the three providers under their authorities (com.android.contacts, call_log,
     * com.android.blockednumber) for the running Robolectric test. Their rows live in the app's
     * databases directory (contacts2.db, calllog.db, blockednumbers.db), so installing again keeps
     * what is there.
     */
    public static void install(Context context) {
        Context app = context.getApplicationContext();
        register(app, new ContactsProvider(), ContactsContract.AUTHORITY);
        register(app, new CallLogProvider(), CallLog.AUTHORITY);
        register(app, new BlockedNumberProvider(), BlockedNumberContract.AUTHORITY);
    }

    private static void register(Context context, ContentProvider provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = provider.getClass().getName();
        info.packageName = context.getPackageName();
        info.exported = true;
        provider.attachInfo(context, info);
        ShadowContentResolver.registerProviderInternal(authority, provider);
    }

    private static <T extends ContentProvider> T provider(Context context, String authority, Class<T> type) {
        Uri uri = Uri.parse("content://" + authority);
        if (!type.isInstance(ShadowContentResolver.getProvider(uri))) install(context);
        return type.cast(ShadowContentResolver.getProvider(uri));
    }

    /**
     * Adds a contact (one raw contact without an account) named {@code name} (e.g. "Ann Lee":
     * given name Ann, family name Lee), starred or not, with the numbers as mobile numbers.
     * Returns its contact id (Contacts._ID, the Phone rows' contact_id).
     */
    public static long addContact(Context context, String name, boolean starred, String... numbers) {
        ContactsProvider provider = provider(context, ContactsContract.AUTHORITY, ContactsProvider.class);
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.STARRED, starred ? 1 : 0);
        long rawContactId = ContentUris.parseId(provider.doInsert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues nameRow = new ContentValues();
        nameRow.put(StructuredName.RAW_CONTACT_ID, rawContactId);
        nameRow.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        nameRow.put(StructuredName.DISPLAY_NAME, name);
        provider.doInsert(ContactsContract.Data.CONTENT_URI, nameRow);
        for (String number : numbers) {
            insertRow(provider, rawContactId, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE);
        }
        return provider.contactIdOf(rawContactId);
    }

    /** Adds a number of a Phone.TYPE_* type to the contact; returns its data row id. */
    public static long addPhone(Context context, long contactId, String number, int type) {
        ContactsProvider provider = provider(context, ContactsContract.AUTHORITY, ContactsProvider.class);
        return insertRow(provider, rawContactOf(provider, contactId), Phone.CONTENT_ITEM_TYPE, number, type);
    }

    private static long rawContactOf(ContactsProvider provider, long contactId) {
        return DatabaseUtils.longForQuery(provider.db(),
                "SELECT _id FROM raw_contacts WHERE contact_id = ? ORDER BY _id LIMIT 1", SqlProvider.array(contactId));
    }

    private static long insertRow(ContactsProvider provider, long rawContactId, String mimetype, String value, int type) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        row.put(ContactsContract.Data.MIMETYPE, mimetype);
        row.put(ContactsContract.Data.DATA1, value);
        row.put(ContactsContract.Data.DATA2, type);
        return ContentUris.parseId(provider.doInsert(ContactsContract.Data.CONTENT_URI, row));
    }

    /**
     * Adds a call to the call log: number, CallLog.Calls.*_TYPE (1 incoming, 2 outgoing, 3 missed,
     * 5 rejected, ...), date in epoch milliseconds, duration in seconds. Returns its id.
     */
    public static long addCall(Context context, String number, int type, long date, int durationSeconds) {
        // doInsert sends no change notification, so a ContentObserver on CallLog.Calls hears
        // nothing of calls added here, unlike an insert through a ContentResolver on Android.
        CallLogProvider provider = provider(context, CallLog.AUTHORITY, CallLogProvider.class);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, durationSeconds);
        call.put(CallLog.Calls.NEW, 1);
        call.put(CallLog.Calls.IS_READ, 0);
        return ContentUris.parseId(provider.doInsert(CallLog.Calls.CONTENT_URI, call));
    }

    /** Blocks the number (as BlockedNumbers.COLUMN_ORIGINAL_NUMBER); returns its row id. */
    public static long blockNumber(Context context, String number) {
        // The same holds for blocked numbers: there is no change notification, and no check that
        // the app is the default dialer or SMS app.
        BlockedNumberProvider provider = provider(context, BlockedNumberContract.AUTHORITY, BlockedNumberProvider.class);
        ContentValues row = new ContentValues();
        row.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
        return ContentUris.parseId(provider.doInsert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, row));
    }
}
