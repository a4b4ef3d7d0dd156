/*
 * Gathers static helpers that keep no state between calls; each one works from the Context it is
 * given. Most single-value contact look-ups go through queryString, which projects one column,
 * reads the first matching row and closes the cursor. The name, id, photo and favourite helpers
 * differ only in the URI, column and selection they pass to it. The block-list helpers loop over
 * PhoneItem lists and run one provider query, insert or delete per number. setupActivity and
 * wrapContext read the configuration or the stored settings on every call, so they pick up changes
 * made since the last call.
 */
package helpers;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import ads.AdManager;
import ads.BackAdManager;
import ads.BannerManager;
import ads.NativeAdManager;

import com.belvetia.contactinfoall.model.PhoneItem;

import settings.AppSettings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers shared by the screens: window set-up, locale, default-dialer and network
 * checks, calling and messaging, and contact look-ups (names, numbers, photos, favourites,
 * blocked numbers, vCard export) in the system contacts, call-log and blocked-number providers.
 * Look-ups return null (or an empty list) when there is nothing to find.
 */
public final class ContactHelper {

    /**
     * System bars: dark icons on the light theme, light icons in night mode. Called by each
     * screen right after its insets listener.
     */
    public static void setupActivity(Activity activity) {
        Window window = activity.getWindow();
        // uiMode packs several flags. Masking with UI_MODE_NIGHT_MASK keeps only the night bits,
        // so only UI_MODE_NIGHT_YES counts as dark, and both NO and UNDEFINED give the light look.
        boolean night = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // A light-appearance bar draws dark icons, so it is requested exactly when night is false.
        controller.setAppearanceLightStatusBars(!night);
        controller.setAppearanceLightNavigationBars(!night);
    }

    /**
     * Creates the ad managers, so the ad settings read later have their holders.
     */
    public static void prepareAds() {
        // Each getInstance call is made only to create its singleton, and the returned object is
        // dropped.
        AdManager.getInstance();
        BackAdManager.getInstance();
        BannerManager.getInstance();
        NativeAdManager.getInstance();
    }

    /**
     * The context with the app language chosen on the language screen (locale code stored under
     * "selected_lang"); unchanged while none is stored.
     */
    public static Context wrapContext(Context context) {
        AppSettings settings = AppSettings.getInstance();
        // A missing AppSettings instance is handled like no stored choice, so the context is
        // returned unchanged.
        String code = settings == null ? null : settings.preferences.getString("selected_lang", null);
        // An empty code is treated the same as a missing one.
        if (code == null || code.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(code);
        // setDefault changes the process-wide default locale. Later calls that use
        // Locale.getDefault(), such as the upper-casing in createAvatar, therefore follow the
        // chosen language as well.
        Locale.setDefault(locale);
        // The configuration is copied, so the incoming context keeps its own configuration and
        // only the returned context sees the new locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * True when this app holds the dialer role (before Android 10: is the default dialer).
     */
    public static boolean isDefaultDialer(Context context) {
        // From API 29 (Android 10) the dialer role is checked. Older versions instead compare the
        // default dialer package with this app's package name.
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            // A missing service gives false rather than an exception.
            return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_DIALER);
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecomManager != null && context.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * Ads are requested only while a network connection is up.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no active network, and that case counts as
        // offline. A network that is present but still connecting also gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Places a call to the number through the telecom service (CALL_PHONE must be granted).
     */
    public static void placeCall(Context context, String number) {
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // fromParts encodes the number as the scheme-specific part, so characters such as '#' stay
        // part of the number instead of breaking the URI.
        telecomManager.placeCall(Uri.fromParts("tel", number, null), new Bundle());
    }

    /**
     * Opens the messaging app on a new message to the number.
     */
    public static void sendSms(Context context, String number) {
        // ACTION_SENDTO with an smsto URI opens only apps that handle that scheme, with the
        // recipient already filled in.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /**
     * Opens the dial pad with the contact's first number filled in.
     */
    public static void dialFirstNumber(Context context, String number) {
        // ACTION_DIAL only fills in the dial pad and needs no call permission, unlike placeCall,
        // which starts the call at once.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    /**
     * The photo of the contact with this id, or null when it has none.
     */
    public static Bitmap loadContactPhoto(Context context, String contactId) {
        if (contactId == null) {
            return null;
        }
        // Runs in two steps: first the photo URI is read from the contact row, then loadBitmap
        // opens it. A contact without a photo has a null PHOTO_URI, so the result is null.
        String photoUri = queryString(context, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts._ID + " = ?", contactId);
        return loadBitmap(context, photoUri);
    }

    /**
     * The image at a photo URI, or null when the URI is null or can't be read.
     */
    public static Bitmap loadBitmap(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream even if decoding throws. decodeStream returns null
        // for data it cannot decode, so bad image data also gives null.
        try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return stream == null ? null : BitmapFactory.decodeStream(stream);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Photo URI of the contact with this display name, or null.
     */
    public static String getPhotoUri(Context context, String name) {
        if (name == null) {
            return null;
        }
        // The display name must match exactly. When several contacts share the name, the first row
        // the provider returns decides the result.
        return queryString(context, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", name);
    }

    /**
     * A round avatar with the initials of name (first letters of its first and last words):
     * a circle in backgroundColor with the letters in textColor.
     */
    public static Bitmap createAvatar(int backgroundColor, int textColor, String name) {
        int size = 200;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        // The radius is half the size, so the circle touches all four edges and the corners stay
        // transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        String initials = "";
        if (name != null && !name.trim().isEmpty()) {
            // Splitting the trimmed name on runs of whitespace gives no empty words, so
            // substring(0, 1) always finds a character. For example, " ann  lee king " gives "AK",
            // and "ann" gives "A".
            String[] words = name.trim().split("\\s+");
            initials = words[0].substring(0, 1);
            if (words.length > 1) {
                initials += words[words.length - 1].substring(0, 1);
            }
            initials = initials.toUpperCase(Locale.getDefault());
        }
        paint.setColor(textColor);
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of (descent + ascent) from the centre moves the
        // baseline down until the glyphs' middle sits on the circle's centre.
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(initials, size / 2f, baseline, paint);
        return bitmap;
    }

    /**
     * Avatar palette; lists pick colours[position % 6].
     */
    public static int[] getColors() {
        // A new array is built on every call, so a caller may change its copy. The six entries
        // match the modulus that lists use.
        return new int[]{
                Color.parseColor("#FFE57373"),
                Color.parseColor("#FF64B5F6"),
                Color.parseColor("#FF81C784"),
                Color.parseColor("#FFFFB74D"),
                Color.parseColor("#FFBA68C8"),
                Color.parseColor("#FF4DB6AC")
        };
    }

    /**
     * Display name of the contact with this id, or null.
     */
    public static String getDisplayName(Context context, String contactId) {
        if (contactId == null) {
            return null;
        }
        return queryString(context, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID + " = ?", contactId);
    }

    /**
     * Display name of the saved contact that has this number, or null when the number is not
     * saved.
     */
    public static String findContactName(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        // PhoneLookup compares phone numbers rather than exact text. Uri.encode stops characters
        // such as '+' or '#' from breaking the appended path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // No selection is given, so queryString sends no selection args, and the name of the first
        // matching contact is returned.
        return queryString(context, uri, ContactsContract.PhoneLookup.DISPLAY_NAME, null);
    }

    /**
     * Id of the contact that has this number, or null.
     */
    public static String findContactId(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // The same look-up as findContactName, but it reads the contact id instead of the name.
        return queryString(context, uri, ContactsContract.PhoneLookup._ID, null);
    }

    /**
     * Every number of the contact with this id, in provider order.
     */
    public static ArrayList<String> getContactNumbers(Context context, String contactId) {
        ArrayList<String> numbers = new ArrayList<>();
        if (contactId == null) {
            return numbers;
        }
        // Returns one row per stored number, so a contact with three numbers gives a list of
        // three, and a number stored twice appears twice.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                numbers.add(cursor.getString(0));
            }
            cursor.close();
        }
        return numbers;
    }

    /**
     * Numbers of the contact with this display name, each with its type label.
     */
    public static ArrayList<PhoneItem> getPhoneItems(Context context, String displayName) {
        ArrayList<PhoneItem> items = new ArrayList<>();
        if (displayName == null) {
            return items;
        }
        // Matches by display name, not by id, so the numbers of every contact with that name are
        // gathered into one list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?", new String[]{displayName}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the number, 1 the type and 2 the
                // custom label.
                items.add(new PhoneItem(cursor.getString(0), typeLabel(cursor.getInt(1), cursor.getString(2))));
            }
            cursor.close();
        }
        return items;
    }

    /**
     * Type label of a saved number ("Home", "Work", "Phone", ... or its custom label); "Phone"
     * when the number is not found.
     */
    public static String getPhoneLabel(Context context, String number) {
        if (number == null || number.isEmpty()) {
            // A blank number skips the query and gets the TYPE_MOBILE label, "Phone".
            return typeLabel(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null);
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.TYPE, ContactsContract.PhoneLookup.LABEL}, null, null, null);
        // The default label is set before the cursor is read, so a null cursor or an empty result
        // still returns "Phone".
        String label = typeLabel(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row counts, even when the number belongs to more than
                // one contact.
                label = typeLabel(cursor.getInt(0), cursor.getString(1));
            }
            cursor.close();
        }
        return label;
    }

    /**
     * The labels of the phone-type list of the edit form, the inverse of the mapping the form
     * saves with.
     */
    public static String typeLabel(int type, String customLabel) {
        // Only the listed types have their own labels; any other type, such as TYPE_MAIN, falls to
        // "Other". For example, (TYPE_CUSTOM, "Boat") gives "Boat", (TYPE_CUSTOM, "") gives
        // "Other", and TYPE_MOBILE gives "Phone".
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                return "Home";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                return "Work";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                return "Phone";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                return "Home Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                return "Work Fax";
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                return "Pager";
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                return "Callback";
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                if (customLabel != null && !customLabel.isEmpty()) {
                    return customLabel;
                }
                return "Other";
            default:
                return "Other";
        }
    }

    /**
     * Whether the contact with this id is starred.
     */
    public static boolean isContactFavorite(Context context, String contactId) {
        if (contactId == null) {
            return false;
        }
        String starred = queryString(context, ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts.STARRED,
                ContactsContract.Contacts._ID + " = ?", contactId);
        // STARRED is read as text. "1" means starred, while "0" or a null from an unknown id gives
        // false.
        return "1".equals(starred);
    }

    /**
     * Stars or unstars the contact with this id; returns the number of rows updated.
     */
    public static int setFavorite(Context context, String contactId, boolean favorite) {
        if (contactId == null) {
            return 0;
        }
        ContentValues values = new ContentValues();
        // STARRED is stored as 1 or 0. A return value of 0 means no contact had that id.
        values.put(ContactsContract.Contacts.STARRED, favorite ? 1 : 0);
        return context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                ContactsContract.Contacts._ID + " = ?", new String[]{contactId});
    }

    /**
     * Whether this app may block numbers for the current user.
     */
    public static boolean canBlockNumbers(Context context) {
        // The block-list provider that the helpers below query and change only lets privileged
        // apps, such as the default dialer, use it. This result and isDefaultDialer together tell
        // whether those calls can work.
        return BlockedNumberContract.canCurrentUserBlockNumbers(context);
    }

    /**
     * True when any of the numbers is on the system block list.
     */
    public static boolean isBlocked(Context context, ArrayList<PhoneItem> phoneItems) {
        ContentResolver resolver = context.getContentResolver();
        // Stops at the first number found on the block list. An empty list gives false without any
        // query.
        for (PhoneItem item : phoneItems) {
            Cursor cursor = resolver.query(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    new String[]{BlockedNumberContract.BlockedNumbers.COLUMN_ID},
                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER + " = ?", new String[]{item.getPhoneNumber()}, null);
            if (cursor != null) {
                boolean found = cursor.moveToFirst();
                // The cursor is closed before the early return, so a hit releases it too.
                cursor.close();
                if (found) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds every number to the system block list.
     */
    public static void blockNumbers(Context context, ArrayList<PhoneItem> phoneItems) {
        for (PhoneItem item : phoneItems) {
            ContentValues values = new ContentValues();
            // Each number gets its own insert, and only its original form is set.
            values.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, item.getPhoneNumber());
            context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values);
        }
    }

    /**
     * Removes every number from the system block list.
     */
    public static void unblockNumbers(Context context, ArrayList<PhoneItem> phoneItems) {
        for (PhoneItem item : phoneItems) {
            // Deletes only entries that match the original number exactly, the same match
            // isBlocked uses. A number stored in another format therefore stays blocked.
            context.getContentResolver().delete(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER + " = ?", new String[]{item.getPhoneNumber()});
        }
    }

    /**
     * Writes a vCard 3.0 of the name and numbers to cache/vcards/ (shared through the app's
     * FileProvider) and returns the file, or null when it can't be written.
     */
    public static File exportVcard(Context context, String name, ArrayList<PhoneItem> phoneItems) {
        // A null name is written as an empty name, in both the file name and the card.
        String displayName = name == null ? "" : name;
        File directory = new File(context.getCacheDir(), "vcards");
        // mkdirs runs only when the directory is missing. If it cannot be created, the method
        // returns null before writing anything.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return null;
        }
        // Every character outside letters, digits, '_' and '-' becomes '_', so "A B" and "A.B"
        // both give "A_B.vcf". FileWriter truncates, so the later export replaces the earlier
        // file. Only an empty name falls back to "contact".
        String fileName = displayName.replaceAll("[^A-Za-z0-9_-]", "_");
        File file = new File(directory, (fileName.isEmpty() ? "contact" : fileName) + ".vcf");
        StringBuilder vcard = new StringBuilder();
        // Every line ends in CRLF, the line break that vCard text uses.
        vcard.append("BEGIN:VCARD\r\n");
        vcard.append("VERSION:3.0\r\n");
        vcard.append("FN:").append(displayName).append("\r\n");
        // The whole name goes into the family-name part of N, and the four semicolons leave the
        // other name parts empty.
        vcard.append("N:").append(displayName).append(";;;;\r\n");
        for (PhoneItem item : phoneItems) {
            // Each number becomes one TEL line typed with its label, for example
            // "TEL;TYPE=Work:5550100".
            vcard.append("TEL;TYPE=").append(item.getPhoneType()).append(':').append(item.getPhoneNumber()).append("\r\n");
        }
        vcard.append("END:VCARD\r\n");
        // The writer is closed before the file is returned. A write failure returns null, and a
        // partly written file may be left in the directory.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(vcard.toString());
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * First value of one column, or null when no row matches.
     */
    private static String queryString(Context context, Uri uri, String column, String selection, String... args) {
        // Args are sent only together with a selection, so calls without a selection, such as
        // PhoneLookup filter URIs, pass null selection args.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selection == null ? null : args, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read, and any further rows are ignored. A row whose column is null
        // also gives null.
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }
}
