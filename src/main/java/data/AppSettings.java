/*
 * One class with three roles chosen by constructor, and kind records which one: 0 for the database
 * form, the caller's value for the others. The database constructor sets up the adapters for
 * inserting and deleting Reminder rows. The other two constructors leave database and the adapters
 * null and carry up to three untyped objects in first, second and third. The static methods reach
 * the settings singleton and report that no type converters are needed.
 */
package data;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import app.contacts.ContactInsertAdapter;
import app.contacts.EntityDeleteAdapter;
import app.contacts.ReminderDao;
import com.belvetia.contactinfoall.model.Reminder;

import java.util.Collections;
import java.util.List;

/**
 * Merged class; the constructor used picks the role:
 * - (RoomDatabase): ReminderDao_Impl of ReminderDatabase (generated shape, Room 2.7 Java codegen);
 * - (root, text, toggle, 2): binding of the call-back screen dialog: first = root, second = text,
 *   third = toggle;
 * - (11): parsed vCard: first = display name (FN), second = phone numbers, third = e-mails.
 * getSettings() is the preferences singleton (settings.AppSettings).
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class AppSettings implements ReminderDao {
    public final int kind;

    public RoomDatabase database;
    public EntityInsertAdapter<Reminder> insertAdapter;
    public EntityDeleteOrUpdateAdapter<Reminder> deleteAdapter;

    public Object first;
    public Object second;
    public Object third;

    public AppSettings(final RoomDatabase database) {
        this.kind = 0;
        this.database = database;
        this.insertAdapter = new ContactInsertAdapter(3);
        this.deleteAdapter = new EntityDeleteAdapter(1);
    }

    // The three views are stored as plain Objects, so a reader must cast each one back to its
    // widget type.
    public AppSettings(ConstraintLayout root, View text, View toggle, int kind) {
        this.kind = kind;
        this.first = root;
        this.second = text;
        this.third = toggle;
    }

    // Leaves first, second and third null; since the fields are not final, the caller fills them
    // in afterwards.
    public AppSettings(int kind) {
        this.kind = kind;
    }

    public static settings.AppSettings getSettings() {
        return settings.AppSettings.getInstance();
    }

    // An empty list tells Room that no type converters must be registered for this DAO.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
