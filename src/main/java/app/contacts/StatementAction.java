package app.contacts;

import androidx.room.support.AutoClosingRoomOpenHelper;

import functions.AttachmentCallback;
import sqlite.SqliteConnection;
import sqlite.SqliteStatement;
import supportdb.SupportDatabase;

/**
 * Kind 0 purges bin contacts older than the timestamp. Kind 1 deletes reminders with exactly that
 * timestamp.
 */
public final class StatementAction implements AttachmentCallback {

    public final int kind;

    public final long timestamp;

    public StatementAction(long timestamp, int kind) {
        this.kind = kind;

        this.timestamp = timestamp;

    }


    @Override
    public final Object invoke(Object connection) {

        switch (this.kind) {
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.j(this.timestamp, (SupportDatabase) connection);
            case 0:
            {
                final long timestamp = this.timestamp;
                // Strict less-than keeps a contact deleted exactly at the cutoff.
                final String sql = "DELETE FROM bin_contacts WHERE timestampDeleted < ?";
                final SqliteStatement statement = ((SqliteConnection) connection).prepare(sql);
                try {
                    statement.bindLong(1, timestamp);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }
            case 1:

                break;
            case 2:

                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c(this.timestamp, (SupportDatabase) connection);
        }
        // Reached only for kind 1. A timestamp matching no row deletes nothing.
        final String sql = "DELETE FROM reminders WHERE timestamp = ?";
        final long timestamp = this.timestamp;
        final SqliteStatement statement = ((SqliteConnection) connection).prepare(sql);
        try {
            statement.bindLong(1, timestamp);
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }
}
