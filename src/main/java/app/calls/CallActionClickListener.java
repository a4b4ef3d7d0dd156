/*
 * Carries out the per-call buttons of the call list: swap (type 0), end (type 1) and, for any
 * other type, resuming a held call. Each action changes call state through CallHelper and then
 * posts a DelayedCallTask to the main thread so the call screen is redrawn afterwards. Swap also
 * sends the ongoing-call notification a new connect time and schedules an OutgoingCallTask on the
 * activity.
 */
package app.calls;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.view.View;

import app.callservice.OutgoingCallTask;

import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import java.util.ArrayList;

import util.CallStateMapper;

public final class CallActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Call call;

    public CallActionClickListener(Call call, int actionType) {
        this.actionType = actionType;
        this.call = call;
    }

    @Override
    public final void onClick(View view) {
        Call callToAct = call;
        switch (actionType) {
            case 0:
                // Swap: only when exactly one active and one held call exist and this one is held
                if (!CallHelper.swapInProgress) {
                    ArrayList<Call> snapshot = CallHelper.getCalls();

                    if (snapshot.size() == 2) {
                        boolean hasActive = false;
                        boolean hasHeld = false;

                        for (Call other : snapshot) {
                            if (other.getState() == Call.STATE_ACTIVE) {
                                // The early returns make a pair of two active calls, or of two
                                // held calls, end the click with no change.
                                if (hasActive) return;
                                hasActive = true;
                            } else if (other.getState() == Call.STATE_HOLDING) {
                                if (hasHeld) return;
                                hasHeld = true;
                            }
                        }

                        if (hasActive && hasHeld && callToAct.getState() == Call.STATE_HOLDING) {

                            Call activeCall = null;
                            // The active call is looked up again from a fresh getCalls() list
                            // rather than the snapshot, so it can be null if the calls changed in
                            // between; that case takes the else branch and swaps without touching
                            // the notification.
                            for (Call c : (ArrayList<Call>) CallHelper.getCalls()) {
                                if (c.getState() == Call.STATE_ACTIVE) {
                                    activeCall = c;
                                    break;
                                }
                            }

                            if (activeCall != null) {
                                OutgoingCallActivity activity = OutgoingCallActivity.instance;
                                if (activity != null) {
                                    String number = CallHelper.getNumber(callToAct);
                                    if (number != null && !number.isEmpty()) {
                                        // The held call becomes CallHelper.currentCall before the
                                        // swap; the notification steps run only when the activity
                                        // is open and the held call has a non-empty number.
                                        CallHelper.currentCall = callToAct;

                                        // Connect time falls back in order: the held call's own
                                        // time, then the active call's, then the clock. For
                                        // example, a held call reporting 0 takes the active call's
                                        // time, and if that is missing or non-positive too,
                                        // System.currentTimeMillis() is used.
                                        long connectTime = (callToAct.getDetails() != null)
                                                ? callToAct.getDetails().getConnectTimeMillis()
                                                : -1L;

                                        if (connectTime <= 0) {
                                            connectTime = (activeCall.getDetails() != null)
                                                    ? activeCall.getDetails().getConnectTimeMillis()
                                                    : System.currentTimeMillis();

                                            if (connectTime <= 0) connectTime = System.currentTimeMillis();
                                        }
                                        CallHelper.setConnectTime(number, connectTime);
                                        Intent intent = new Intent(activity, CallNotificationService.class);
                                        intent.putExtra("title", "ACTION_UPDATE_NOTIFICATION");
                                        intent.putExtra("phone_number", number);
                                        intent.putExtra("IS_CALL_RECEIVED", true);
                                        intent.putExtra("CONNECT_TIME", connectTime);
                                        intent.putExtra("IS_SWAP_OPERATION", true);
                                        activity.startService(intent);
                                        // OutgoingCallTask runs on the main looper 800 ms later,
                                        // after the update intent has been sent to the
                                        // notification service.
                                        new Handler(Looper.getMainLooper()).postDelayed(
                                                new OutgoingCallTask(connectTime, activity),
                                                800
                                        );
                                    }
                                }

                                // The swap runs whether or not the notification steps ran, and the
                                // full UI rebuild (task 1) is posted right after it.
                                CallHelper.swapCalls();
                                new Handler().post(new DelayedCallTask(1));
                            } else {
                                CallHelper.swapCalls();
                                // Without an active call, the redraw waits 500 ms and only
                                // refreshes the list (task 2).
                                new Handler().postDelayed(new DelayedCallTask(2), 500);
                            }
                        }
                    }
                }
                break;

            case 1:
                // A conference is ended through CallHelper; otherwise only this call is
                // disconnected. In both cases the call is then removed from CallHelper's list, so
                // the getCalls() check below already excludes it.
                if (CallHelper.isConference()) {
                    CallHelper.endConferenceCall(callToAct);
                } else {
                    callToAct.disconnect();
                }
                CallHelper.removeCall(callToAct);

                ArrayList<Call> allCalls = CallHelper.getCalls();
                // When no calls remain, the notification service is stopped and the call screen
                // finished; otherwise the list is redrawn in the layout that CallHelper's call
                // mode maps to.
                if (allCalls.isEmpty()) {
                    if (OutgoingCallActivity.instance != null) {
                        Intent serviceIntent = new Intent(OutgoingCallActivity.instance, CallNotificationService.class);
                        OutgoingCallActivity.instance.stopService(serviceIntent);
                        if (OutgoingCallActivity.instance != null) {
                            OutgoingCallActivity.instance.finish();
                        }
                    }
                } else {
                    OutgoingCallActivity.updateCallList(allCalls);
                    int callMode = CallHelper.getCallMode();
                    switch (CallStateMapper.toIndex(callMode)) {
                        case 0:
                            OutgoingCallActivity.showSingleCallUi(allCalls);
                            break;
                        case 1:
                            OutgoingCallActivity.showTwoCallsUi(allCalls);
                            break;
                        case 2:
                            OutgoingCallActivity.showConferenceUi(allCalls);
                            break;
                    }
                    new Handler().post(new DelayedCallTask(4));
                }
                break;

            default:
                // The row tap only acts on a held call: it resumes it, then after 300 ms task 5
                // refreshes CallHelper's state and the list. Calls in any other state ignore the
                // tap.
                if (callToAct.getState() == Call.STATE_HOLDING) {
                    if (callToAct.getState() == Call.STATE_HOLDING) {
                        callToAct.unhold();
                    } else {
                        callToAct.hold();
                    }
                    new Handler().postDelayed(new DelayedCallTask(5), 300);
                }
        }
    }
}
