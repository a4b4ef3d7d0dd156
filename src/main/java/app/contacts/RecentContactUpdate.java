/*
 * Updates the name and timestamp of existing rows, matched by contactId, in one of two
 * recent-contact tables on the connection it is invoked with. Kind 0 targets recent_added and its
 * addedTimestamp, and any other kind targets recent_viewed and its viewedTimestamp. Both branches
 * bind the same three values in the same order. It inserts nothing, so a contact with no row stays
 * absent.
 */
package app.contacts;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class RecentContactUpdate implements Function1 {

    public final int kind;

    public final String name;

    public final long timestamp;

    public final String contactId;

    public RecentContactUpdate(long timestamp, String name, String contactId, int kind) {
        this.kind = kind;

        this.name = name;

        this.timestamp = timestamp;

        this.contactId = contactId;

    }


    @Override
    public final Object invoke(Object connection) {

        switch (this.kind) {
            case 0:
            {



                String query = "UPDATE recent_added SET name = ?, addedTimestamp = ? WHERE contactId = ?";
                // The statement is closed in finally, so it is released even when binding or step
                // throws.
                final SQLiteStatement statement = ((SQLiteConnection) connection).prepare(query);
                try {
                    if (name == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, name);
                    }
                    statement.bindLong(2, timestamp);
                    // A null contactId is bound as NULL, and contactId = NULL is never true in
                    // SQL, so no row is updated.
                    if (contactId == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindText(3, contactId);
                    }
                    // One step runs the UPDATE and changes every row with this contactId, or none.
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }
            default:

                break;
        }



        // Reached for every kind other than 0, once the switch falls through its break.
        String query = "UPDATE recent_viewed SET name = ?, viewedTimestamp = ? WHERE contactId = ?";
        final SQLiteStatement statement = ((SQLiteConnection) connection).prepare(query);
        try {
            if (name == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, name);
            }
            statement.bindLong(2, timestamp);
            if (contactId == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, contactId);
            }
            statement.step();
        } finally {
            statement.close();
        }

        return null;
    }
}
