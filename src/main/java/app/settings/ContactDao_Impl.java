/*
 * Serves two unrelated uses from one type. As the Room DAO, it reads the recent_added and
 * recent_viewed tables. As a view holder, it keeps a root layout with two or three child views.
 * Only the fields of the chosen constructor are set and the rest stay null; kind is 0 for the DAO.
 * Single-row lookups block the calling thread through helper query objects, while list queries
 * return LiveData whose mapping re-runs whenever Room reports a change to its table.
 */
package app.settings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.contacts.ContactInsertAdapter;
import app.contacts.ContactQuery;
import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;
import dao.ContactDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merged class; the constructor used picks the role:
 * - (RoomDatabase): ContactDao_Impl of ContactDatabase (generated shape, Room 2.7 Java codegen);
 * - (root, dismiss, launch, heading, 4): binding of the root-manager dialog: first = dismiss
 *   button, second = launch button, third = heading;
 * - (root, firstView, secondView, kind): two-view row binding (7: A-Z section row, firstView =
 *   the section's RecyclerView, secondView = the letter).
 * getInstance() is the preferences singleton (settings.AppSettings).
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class ContactDao_Impl implements ContactDao {
    // 0 marks the DAO role; view-holder roles carry the caller's kind.
    public final int kind;

    public RoomDatabase database;
    public EntityInsertAdapter<RecentAddedContact> recentAddedInsertAdapter;
    public EntityInsertAdapter<RecentViewedContact> recentViewedInsertAdapter;

    public Object root;
    public Object first;
    public Object second;
    public Object third;
    public Object firstView;
    public Object secondView;

    public ContactDao_Impl(final RoomDatabase database) {
        this.kind = 0;
        this.database = database;
        // Kind 1 is paired with the recent_added adapter and kind 0 with the recent_viewed
        // adapter.
        this.recentAddedInsertAdapter = new ContactInsertAdapter(1);
        this.recentViewedInsertAdapter = new ContactInsertAdapter(0);
    }

    // database and the adapters stay null here, so an instance built this way must not be used as
    // a DAO.
    public ContactDao_Impl(ConstraintLayout root, View first, View second, View third, int kind) {
        this.kind = kind;
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // first, second and third stay null in this role; readers use firstView and secondView.
    public ContactDao_Impl(ConstraintLayout root, View firstView, View secondView, int kind) {
        this.kind = kind;
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public static settings.AppSettings getInstance() {
        return settings.AppSettings.getInstance();
    }

    @Override
    public RecentAddedContact findRecentAdded(final String contactId) {
        // Runs read-only and outside a transaction, and blocks the caller until the query
        // finishes. ContactQuery kind 2 carries the id, and the result is cast, so the query must
        // yield a RecentAddedContact or null.
        return (RecentAddedContact) DBUtil.performBlocking(database, true, false, new ContactQuery(contactId, 2));
    }

    @Override
    public RecentViewedContact findRecentViewed(final String contactId) {
        // This is the same blocking read-only path with ContactQuery kind 1, and the result is
        // cast to RecentViewedContact.
        return (RecentViewedContact) DBUtil.performBlocking(database, true, false, new ContactQuery(contactId, 1));
    }

    @Override
    public LiveData<List<RecentAddedContact>> getRecentAdded() {
        // Newest first: the highest addedTimestamp comes first in the list.
        final String _sql = "SELECT * FROM recent_added ORDER BY addedTimestamp DESC";
        // Watching recent_added makes the LiveData run this mapping when it becomes active and
        // again after each change to that table, as long as it is observed.
        return database.getInvalidationTracker().createLiveData(new String[] {"recent_added"}, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column indexes are resolved once per run before stepping; a missing column
                // throws IllegalArgumentException.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactId");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfAddedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addedTimestamp");
                final List<RecentAddedContact> _result = new ArrayList<RecentAddedContact>();
                // step returns false after the last row, so an empty table yields an empty list,
                // never null.
                while (_stmt.step()) {
                    // contactId and name may be NULL in the table and map to null; the timestamp
                    // is read with getLong.
                    final String _tmpContactId = _stmt.isNull(_columnIndexOfContactId) ? null : _stmt.getText(_columnIndexOfContactId);
                    final String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    final long _tmpAddedTimestamp = _stmt.getLong(_columnIndexOfAddedTimestamp);
                    final RecentAddedContact _item = new RecentAddedContact(_tmpContactId, _tmpName, _tmpAddedTimestamp);
                    // The id is set after construction because the constructor does not take it.
                    // It is narrowed from long to int, so, for example, 2147483648 becomes
                    // -2147483648.
                    _item.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even when mapping a row throws.
                _stmt.close();
            }
        });
    }

    @Override
    public LiveData<List<RecentViewedContact>> getRecentViewed() {
        final String _sql = "SELECT * FROM recent_viewed ORDER BY viewedTimestamp DESC";
        // This mirrors getRecentAdded for recent_viewed, ordered by viewedTimestamp from newest to
        // oldest.
        return database.getInvalidationTracker().createLiveData(new String[] {"recent_viewed"}, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactId");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfViewedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewedTimestamp");
                final List<RecentViewedContact> _result = new ArrayList<RecentViewedContact>();
                while (_stmt.step()) {
                    final String _tmpContactId = _stmt.isNull(_columnIndexOfContactId) ? null : _stmt.getText(_columnIndexOfContactId);
                    final String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    final long _tmpViewedTimestamp = _stmt.getLong(_columnIndexOfViewedTimestamp);
                    final RecentViewedContact _item = new RecentViewedContact(_tmpContactId, _tmpName, _tmpViewedTimestamp);
                    // The same long-to-int narrowing applies to viewed ids.
                    _item.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    // No type converters are declared, so entity fields use only column types Room maps directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
