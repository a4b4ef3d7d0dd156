/*
 * Deferred call-screen refresh posted through a Handler, with taskType choosing what to redraw.
 * Most types just refresh the call list, and some first refresh CallHelper's state. Others rebuild
 * the layout for the current call mode, update controls and sync the notification. The work reads
 * CallHelper's static call data and updates OutgoingCallActivity's views, so it must run on the
 * main thread.
 */
package app.calls;

import android.telecom.Call;

import app.adapter.Dispatcher;

import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import java.util.ArrayList;

import util.CallStateMapper;

public final class DelayedCallTask implements Runnable {

    public final int taskType;

    public DelayedCallTask(int taskType) {
        this.taskType = taskType;
    }


    @Override
    public final void run() {
        switch (taskType) {
            // Types 0, 2, 3 and 4 behave the same, as do 5 and 6.
            case 0:
                OutgoingCallActivity.refreshCallList();
                break;
            case 1: {
                // Type 1 rebuilds everything: list contents, the layout for the call mode, the
                // controls, and then the notification if the activity is still open.
                OutgoingCallActivity.updateCallList(CallHelper.getCalls());
                int callMode = CallHelper.getCallMode();
                ArrayList<Call> allCalls = CallHelper.getCalls();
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
                OutgoingCallActivity.updateCallControls();
                if (OutgoingCallActivity.instance != null) {
                    CallHelper.syncNotification(OutgoingCallActivity.instance);
                }
                break;
            }
            case 2:
                OutgoingCallActivity.refreshCallList();
                break;
            case 3:
                OutgoingCallActivity.refreshCallList();
                break;
            case 4:
                OutgoingCallActivity.refreshCallList();
                break;
            case 5:
                CallHelper.refreshState();
                OutgoingCallActivity.refreshCallList();
                break;
            case 6:
                CallHelper.refreshState();
                OutgoingCallActivity.refreshCallList();
                break;
            case 7:
                try {
                    ArrayList<Call> allCalls = CallHelper.getCalls();
                    switch (CallStateMapper.toIndex(CallHelper.getCallMode())) {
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

                    OutgoingCallActivity.updateCallControls();
                    // Refresh the list only when the current call or the number of calls changed
                    Call currentPrimary = CallHelper.currentCall;
                    boolean hasCallListChanged = currentPrimary != CallHelper.lastCurrentCall;
                    CallHelper.lastCurrentCall = currentPrimary;

                    // If the current call is unchanged, the list is refreshed only when the call
                    // count differs from the last one seen. For example, the same current call
                    // with 2 calls both times returns early. When the current call did change,
                    // lastCallCount is left as it was.
                    if (!hasCallListChanged) {
                        int currentSize = CallHelper.callList.size();
                        boolean sizeChanged = currentSize != CallHelper.lastCallCount;
                        CallHelper.lastCallCount = currentSize;
                        if (!sizeChanged) {
                            return;
                        }
                    }
                    OutgoingCallActivity.refreshCallList();
                } finally {
                    // isRefreshPending is cleared on every exit of type 7, including the early
                    // return and any exception.
                    OutgoingCallActivity.isRefreshPending = false;
                }
                break;
            case 8:
                // nothing to do
                break;
            case 9: {
                for (Call call : (ArrayList<Call>) CallHelper.getCalls()) {
                    // Each call's current state is replayed to the dispatcher before the views are
                    // refreshed and regrouped by call mode.
                    CallHelper.dispatcher.onCallUpdate(call, call.getState());
                }
                Dispatcher bridge = CallHelper.dispatcher;
                // The dispatcher's target must be an OutgoingCallActivity, or the cast fails; type
                // 11 relies on the same.
                OutgoingCallActivity host = (OutgoingCallActivity) bridge.target;
                host.refreshViews();
                host.showCalls(CallHelper.getCallMode(), CallHelper.getCalls());
                break;
            }
            case 10:
                CallHelper.dispatcher.onCallStateChanged(CallHelper.currentCall);
                break;
            case 11:
                ((OutgoingCallActivity) CallHelper.dispatcher.target).refreshViews();
                OutgoingCallActivity.refreshCallList();
                break;
            default:
                break;
        }
    }
}
