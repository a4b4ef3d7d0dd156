/*
 * Runnable that forwards a call to CallHelper.dispatcher and picks the step by action. Action 1
 * reports a state change, 2 reports an update with the call's current state, 0 reports a state
 * change and then refreshes OutgoingCallActivity, and any other value goes to
 * CallHelper.handleOther.
 */
package com.belvetia.contactinfoall.helper;

import android.telecom.Call;

import app.adapter.Dispatcher;

import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

public final class CallActionRunnable implements Runnable {
    public final int action;
    public final Call call;

    public CallActionRunnable(Call call, int action) {
        this.action = action;
        this.call = call;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                CallHelper.dispatcher.onCallStateChanged(call);
                return;
            case 2:
                CallHelper.dispatcher.onCallUpdate(call, call.getState());
                return;
            case 0:
                CallHelper.dispatcher.onCallStateChanged(call);
                Dispatcher dispatcher = CallHelper.dispatcher;
                // Throws NullPointerException here if the dispatcher is null, before the cast
                // below.
                dispatcher.getClass();
                ((OutgoingCallActivity) dispatcher.target).refreshCallInfo();
                OutgoingCallActivity.setupSwipeButtons();
                // Any failure of the reflective call, such as no public onSwapComplete method,
                // goes to handleSwapFailure.
                try {
                    OutgoingCallActivity.class
                            .getMethod("onSwapComplete")
                            .invoke(null);
                } catch (Exception e) {
                    CallHelper.handleSwapFailure();
                }
                return;
            default:
                CallHelper.handleOther(call);
        }
    }
}
