// Part of the stand-ins for Android's contacts, call-log and blocked-number providers (which
// Robolectric lacks): what the three have in common. Each keeps its rows in its own SQLite
// database and answers a query as Android's providers do: the caller's projection, selection and
// sort order are applied over the provider's table or joined view.
package stubs.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds every query as a SELECT over a subquery, binding the provider's own source arguments
 * ahead of the caller's selection arguments so that placeholders line up. The helper is set in
 * onCreate, and db() and every query rely on it. The ids, placeholders, args and array helpers
 * build such subqueries and match rows by _id.
 */
abstract class SqlProvider extends ContentProvider {
    SQLiteOpenHelper helper;

    /** The helper that opens this provider's database. */
    abstract SQLiteOpenHelper createHelper();

    @Override
    public boolean onCreate() {
        helper = createHelper();
        return true;
    }

    SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * The caller's query over the rows of {@code source} (a SELECT whose values are bound from
     * {@code sourceArgs}): SELECT projection FROM (source) WHERE selection ORDER BY sortOrder.
     */
    Cursor select(Uri uri, String source, List<String> sourceArgs, String[] projection, String selection,
                  String[] selectionArgs, String sortOrder) {
        Cursor cursor = rawSelect(source, sourceArgs, projection, selection, selectionArgs, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    Cursor rawSelect(String source, List<String> sourceArgs, String[] projection, String selection,
                     String[] selectionArgs, String sortOrder) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection));
        sql.append(" FROM (").append(source).append(")");
        if (selection != null && !selection.isEmpty()) sql.append(" WHERE (").append(selection).append(")");
        if (sortOrder != null && !sortOrder.isEmpty()) sql.append(" ORDER BY ").append(sortOrder);
        List<String> args = new ArrayList<>(sourceArgs);
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return db().rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /** The ids of the rows of {@code source} that the caller's selection picks. */
    List<Long> ids(String source, List<String> sourceArgs, String selection, String[] selectionArgs) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = rawSelect(source, sourceArgs, new String[]{"_id"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        return ids;
    }

    /** "?, ?, ?" for n values. */
    static String placeholders(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(i == 0 ? "?" : ", ?");
        return s.toString();
    }

    static List<String> args(Object... values) {
        List<String> args = new ArrayList<>();
        for (Object value : values) args.add(String.valueOf(value));
        return args;
    }

    static String[] array(Object... values) {
        return args(values).toArray(new String[0]);
    }

    /** A caller without the permission is refused, as Android refuses it. */
    void enforce(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: " + getClass().getSimpleName() + " requires " + permission);
        }
    }

    void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** Values without the given keys (columns the caller may not set). */
    static ContentValues without(ContentValues values, String... keys) {
        ContentValues copy = values == null ? new ContentValues() : new ContentValues(values);
        for (String key : keys) copy.remove(key);
        return copy;
    }

    /** A batch is applied as one transaction: all its operations, or none. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // If any operation throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back the writes already made through db().
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
