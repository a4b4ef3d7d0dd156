/*
 * Combines an ActionCallback and the EmergencyContactDao implementation, and the constructor
 * decides which half is usable. Callback instances (kinds 0 and 10) keep target, payload and text,
 * and only kind 0 does anything in onComplete. The RoomDatabase instance (kind -1) writes contacts
 * through a ContactInserter run by DBUtil.performBlocking. It reads them as LiveData that re-runs
 * the query when emergency_contacts changes.
 */
package app.calllog;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.contacts.ContactInsertAdapter;
import app.contacts.ContactInserter;
import callbacks.ActionCallback;
import com.belvetia.contactinfoall.model.ContactData;
import com.belvetia.contactinfoall.model.EmergencyContact;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;
import dao.EmergencyContactDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merged class; the constructor used picks the role:
 * - (0, ContactListAdapter, ContactData): ad callback that opens the contact in
 *   ViewContactActivity (extra contact_id);
 * - (10, ViewContactActivity, String title): holder of the number-chooser action; target is the
 *   activity and text the chosen action title;
 * - (RoomDatabase): EmergencyContactDao_Impl of EmergencyContactDatabase (generated shape, Room
 *   2.7 Java codegen).
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class DialogAction implements ActionCallback, EmergencyContactDao {
    public final int kind;
    // The adapter for kind 0 and the activity for kind 10. It stays null in the DAO instance.
    public Object target;
    public Object payload;
    public String text;

    // Set only by the RoomDatabase constructor, so insert and getAll need an instance built that
    // way.
    public RoomDatabase database;
    public EntityInsertAdapter<EmergencyContact> emergencyContactInsertAdapter;

    public DialogAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        if (kind == 10) {
            // Kind 10 keeps the title in text as well as in payload.
            this.text = (String) payload;
        }
    }

    public DialogAction(final RoomDatabase database) {
        // -1 matches no onComplete case, so onComplete does nothing on the DAO instance.
        this.kind = -1;
        this.database = database;
        this.emergencyContactInsertAdapter = new ContactInsertAdapter(2);
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            case 0: {
                ContactListAdapter adapter = (ContactListAdapter) target;
                Context context = (Context) adapter.context;
                Intent intent = new Intent(context, ViewContactActivity.class);
                intent.putExtra("contact_id", ((ContactData) payload).getId());
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void insert(final EmergencyContact contact) {
        // The flags ask for a writable connection inside a transaction. The call blocks until
        // ContactInserter has written the contact through this DAO.
        DBUtil.performBlocking(database, false, true, new ContactInserter(2, this, contact));
    }

    @Override
    public LiveData<List<EmergencyContact>> getAll() {
        final String _sql = "SELECT * FROM emergency_contacts";
        // The table array tells the invalidation tracker what to watch, and false runs the query
        // outside a transaction. Each change to emergency_contacts re-runs the lambda and
        // publishes a fresh list.
        return database.getInvalidationTracker().createLiveData(new String[] {"emergency_contacts"}, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final int _columnIndexOfContactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contact_id");
                final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
                final int _columnIndexOfPhotoUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photo_uri");
                final int _columnIndexOfIsEmergency = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_emergency");
                final List<EmergencyContact> _result = new ArrayList<EmergencyContact>();
                while (_stmt.step()) {
                    // contact_id is read without a null check, so it is expected never to be NULL.
                    // The other text columns map NULL to null.
                    final String _tmpContactId = _stmt.getText(_columnIndexOfContactId);
                    final String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    final String _tmpPhone = _stmt.isNull(_columnIndexOfPhone) ? null : _stmt.getText(_columnIndexOfPhone);
                    final String _tmpPhotoUri = _stmt.isNull(_columnIndexOfPhotoUri) ? null : _stmt.getText(_columnIndexOfPhotoUri);
                    // SQLite has no boolean type, so is_emergency is stored as an integer and any
                    // nonzero value reads as true.
                    final boolean _tmpIsEmergency = ((int) _stmt.getLong(_columnIndexOfIsEmergency)) != 0;
                    _result.add(new EmergencyContact(_tmpContactId, _tmpName, _tmpPhone, _tmpPhotoUri, _tmpIsEmergency));
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even when a column is missing or a row
                // read throws.
                _stmt.close();
            }
        });
    }

    // Returns an empty list because this DAO uses no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
