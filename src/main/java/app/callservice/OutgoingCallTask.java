/*
 * Runnable that either runs a TimestampDeleteAction on a Room database or, for an
 * OutgoingCallActivity, tells CallNotificationService to refresh its notification after a call
 * swap. The branch is fixed at construction by kind. The target must be the matching object: a
 * Context for kind 0, a BinContactRepository for 1, a ReminderRepository for 2, and an
 * OutgoingCallActivity for any other value. The database kinds hand their action to Room's
 * DBUtil.performBlocking. The notification branch takes the first call in STATE_ACTIVE from
 * CallHelper and works out its connect time before starting the service.
 */
package app.callservice;

import data.AppSettings;

import app.contacts.BinContactRepository;
import app.contacts.ReminderRepository;
import app.contacts.TimestampDeleteAction;

import bin.BinContactDao;

import android.content.Context;
import android.content.Intent;
import android.telecom.Call;

import androidx.room.util.DBUtil;

import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.room.BinContactDatabase_Impl;
import com.belvetia.contactinfoall.room.ReminderDatabase;
import com.belvetia.contactinfoall.room.ReminderDatabase_Impl;
import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import java.util.Iterator;

public final class OutgoingCallTask implements Runnable {
    /**
     * Selects the branch of run(). The first constructor always sets 3, which falls to the default
     * branch.
     */
    public final int kind;
    /**
     * Passed to TimestampDeleteAction in kinds 0 to 2. In the default branch it is the connect
     * time used only when neither the stored time nor the call's own time is positive.
     */
    public final long time;
    public final Object target;

    /**
     * Fixes kind to 3, so run() always takes the notification branch. The argument order differs
     * from the other constructor: time comes first here and target first there.
     */
    public OutgoingCallTask(final long time, final OutgoingCallActivity activity) {
        this.kind = 3;
        this.time = time;
        this.target = activity;
    }

    /**
     * Nothing here checks that kind and target agree; a mismatch only surfaces as a
     * ClassCastException when run() executes.
     */
    public OutgoingCallTask(final Object target, final long time, final int kind) {
        this.kind = kind;
        this.target = target;
        this.time = time;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final long time = this.time;
        final Object target = this.target;
        // Kinds 0, 1 and 2 run a TimestampDeleteAction on a database. Any other kind casts target to
        // OutgoingCallActivity, and a wrong type throws ClassCastException.
        switch (kind) {
            default: {
                // Refreshes the call notification for the active call after a swap.
                final OutgoingCallActivity outgoingCallActivity = (OutgoingCallActivity)target;
                CallHelper.refreshCalls();
                final Iterator iterator = CallHelper.getCalls().iterator();
                Call activeCall = null;
                // Ends with activeCall set to the first call whose state is STATE_ACTIVE.
                // activeCall is reset to null on each pass, so if no call is active it ends null
                // and no intent is sent.
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    activeCall = null;
                    if (!hasNext) {
                        break;
                    }
                    activeCall = (Call)iterator.next();
                    final Call call = activeCall;
                    if (call.getState() == Call.STATE_ACTIVE) {
                        break;
                    }
                }
                if (activeCall != null) {
                    final String phoneNumber = CallHelper.getNumber(activeCall);
                    long missingTime = -1L;
                    long knownConnectTime = -1L;
                    // Takes the time stored in CallHelper.connectTimes under the normalized
                    // number. A null or empty number, or a missing entry, leaves -1.
                    lookup: {
                        if (phoneNumber != null && !phoneNumber.isEmpty()) {
                            final String key = CallHelper.normalizeNumber(phoneNumber);
                            final Long storedTime = (Long)CallHelper.connectTimes.get(key);
                            if (storedTime != null) {
                                knownConnectTime = storedTime;
                                break lookup;
                            }
                        }
                        knownConnectTime = missingTime;
                    }
                    // Falls back to the call's own connect time, then to the time given to this task.
                    long connectTime = time;
                    // Only a positive stored time is used directly; 0 or -1 falls through.
                    // Example: a stored entry of 0 and details reporting 0 both fail the > 0
                    // tests, so connectTime stays this.time.
                    if (knownConnectTime <= 0L) {
                        final Call.Details details = activeCall.getDetails();
                        if (details != null) {
                            knownConnectTime = activeCall.getDetails().getConnectTimeMillis();
                        }
                        if (knownConnectTime > 0L) {
                            connectTime = knownConnectTime;
                        }
                    } else {
                        connectTime = knownConnectTime;
                    }
                    // The service is started from the activity's context, and phoneNumber is sent
                    // even when it is null or empty.
                    final Intent intent = new Intent((Context)outgoingCallActivity, (Class)CallNotificationService.class);
                    intent.putExtra("title", "ACTION_UPDATE_NOTIFICATION");
                    intent.putExtra("phone_number", phoneNumber);
                    intent.putExtra("IS_CALL_RECEIVED", true);
                    intent.putExtra("CONNECT_TIME", connectTime);
                    intent.putExtra("IS_SWAP_OPERATION", true);
                    ((Context)outgoingCallActivity).startService(intent);
                    break;
                }
                break;
            }
            case 2: {
                // The DAO is read from the repository's dao field, and its database is cast to the
                // reminder Room implementation; any other database type throws ClassCastException.
                final AppSettings reminderDao = (AppSettings)((ReminderRepository)target).dao;
                final TimestampDeleteAction reminderDelete = new TimestampDeleteAction(time, 1);
                DBUtil.performBlocking((ReminderDatabase_Impl)reminderDao.database, false, true, reminderDelete);
                break;
            }
            case 1: {
                // Same pattern as kind 2, but on the bin contact database and with 0 as the
                // action's second argument.
                final BinContactDao binContactDao = (BinContactDao)((BinContactRepository)target).dao;
                final TimestampDeleteAction binPurge = new TimestampDeleteAction(time, 0);
                DBUtil.performBlocking((BinContactDatabase_Impl)binContactDao.database, false, true, binPurge);
                break;
            }
            case 0: {
                // Unlike kind 2, this gets the reminder DAO from ReminderDatabase.getInstance with
                // target used as a Context. It then runs the same action type with second argument
                // 1.
                final AppSettings reminderDao = (AppSettings)ReminderDatabase.getInstance((Context)target).reminderDao();
                DBUtil.performBlocking((ReminderDatabase_Impl)reminderDao.database, false, true, new TimestampDeleteAction(time, 1));
                break;
            }
        }
    }
}
