/*
 * Runnable that ReminderViewModel queues to write one reminder inside a blocking Room transaction.
 * Kind 0 builds a ReminderWriteAction with kind 0, and any other kind builds one with kind 1. Each
 * action runs through DBUtil.performBlocking on a writable connection.
 */
package app.contacts;

import androidx.room.util.DBUtil;

import com.belvetia.contactinfoall.model.Reminder;
import com.belvetia.contactinfoall.room.ReminderDatabase_Impl;
import data.AppSettings;

public final class ReminderTask implements Runnable {

    public final int kind;

    public final ReminderRepository repository;

    public final Reminder reminder;

    public ReminderTask(ReminderRepository repository, Reminder reminder, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.reminder = reminder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppSettings dao = (AppSettings) this.repository.dao;
                ReminderWriteAction insertAction = new ReminderWriteAction(dao, this.reminder, 0);
                // Blocks the repository's executor thread until the action commits, so the next
                // queued task sees its result.
                DBUtil.performBlocking((ReminderDatabase_Impl) dao.database, false, true, insertAction);
                return;
            }
            default: {
                AppSettings dao = (AppSettings) this.repository.dao;
                ReminderWriteAction deleteAction = new ReminderWriteAction(dao, this.reminder, 1);
                DBUtil.performBlocking((ReminderDatabase_Impl) dao.database, false, true, deleteAction);
                return;
            }
        }
    }
}
