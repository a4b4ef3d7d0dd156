/*
 * Deletes rows by one timestamp on a connection passed in as the function argument, the kind fixed
 * at construction choosing the table and the comparison. Each path prepares its statement, binds
 * the timestamp, steps once and closes it.
 */
package app.contacts;

import androidx.room.support.AutoClosingRoomOpenHelper;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Kind 0 purges bin contacts older than the timestamp. Kind 1 deletes reminders with exactly that
 * timestamp.
 */
public final class TimestampDeleteAction implements Function1 {

    public final int kind;

    public final long timestamp;

    public TimestampDeleteAction(long timestamp, int kind) {
        this.kind = kind;

        this.timestamp = timestamp;

    }


    @Override
    public final Object invoke(Object connection) {

        // Any kind other than 0 or 1, including 2, throws IllegalArgumentException naming the
        // kind, so only those two ever touch the database.
        switch (this.kind) {
            default:
                throw new IllegalArgumentException("kind " + this.kind);
            case 0:
            {
                // Strict less-than keeps a contact deleted exactly at the cutoff.
                final String sql = "DELETE FROM bin_contacts WHERE timestampDeleted < ?";
                // Closing in finally releases the prepared statement even when binding or stepping
                // throws.
                final SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);
                try {
                    // Parameter indices start at 1. With timestamp 1000, a bin row stamped 999 is
                    // removed.
                    statement.bindLong(1, timestamp);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }
            case 1:

                // break leaves the switch so control falls through to the reminders delete below.
                break;
            case 2:

                throw new IllegalArgumentException("kind " + this.kind);
        }
        // Reached only for kind 1. A timestamp matching no row deletes nothing.
        final String sql = "DELETE FROM reminders WHERE timestamp = ?";
        final SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);
        try {
            statement.bindLong(1, timestamp);
            // One step runs the whole DELETE; no rows are read back.
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }
}
