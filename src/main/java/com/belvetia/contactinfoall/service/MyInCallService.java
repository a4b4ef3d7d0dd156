/*
 * Keeps CallHelper's call list and current call in step with what telecom reports, and opens the
 * matching screen. Added calls are recorded and given a tracking callback before any screen is
 * shown. Removed calls are dropped, and when the last one goes the call UI is closed, call state
 * is reset and the notification service is stopped. Follow-up UI work is posted to a main-looper
 * handler.
 */
package com.belvetia.contactinfoall.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallService;

import app.calls.CallStateCallback;
import app.calls.DelayedCallTask;

import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.ui.activity.IncomingCallActivity;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

/**
 * The in-call service telecom binds while this app is the default dialer. Every call it reports
 * is tracked in CallHelper; a ringing call opens the ringing screen, any other the in-call screen.
 * setAudioRoute (inherited) switches between earpiece, speaker and Bluetooth.
 */
public class MyInCallService extends InCallService {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this service, so a
     * late destroy of an old instance cannot clear a newer one.
     */
    public static MyInCallService instance;
    /** The call reported last (the ringing screen answers or rejects it). */
    public static Call currentCall;

    /**
     * Runs the posted UI tasks on the main thread after the current telecom callback has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        currentCall = call;
        // The contains check keeps a call reported twice from being listed twice.
        if (!CallHelper.callList.contains(call)) CallHelper.callList.add(call);
        // Registered before any screen's callback, so the tracking is up to date when they run.
        call.registerCallback(new CallStateCallback(CallHelper.getNumber(call), 1));
        if (call.getState() == Call.STATE_RINGING) {
            startActivity(new Intent(this, IncomingCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            CallHelper.currentCall = call;
            showCallScreen(call);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        CallHelper.removeCall(call);
        // When the removed call was the current one, the first remaining call takes its place, or
        // null if none is left.
        if (currentCall == call) currentCall = CallHelper.callList.isEmpty() ? null : CallHelper.callList.get(0);
        if (CallHelper.callList.isEmpty()) {
            CallHelper.setConference(false);
            CallHelper.connectTimes.clear();
            // setPackage limits the close broadcast to this app's own receivers.
            sendBroadcast(new Intent("ACTION_CLOSE_CALL_UI").setPackage(getPackageName()));
            // Stopping the notification service makes its onDestroy cancel the call notification.
            stopService(new Intent(this, CallNotificationService.class));
        } else {
            CallHelper.updateCallState();
            if (OutgoingCallActivity.instance != null) {
                handler.post(new DelayedCallTask(10));
                handler.post(new DelayedCallTask(11));
            }
        }
    }

    /**
     * Opens the in-call screen for the call or, when it is up already, makes it follow this call
     * and redraw every call.
     */
    public void showCallScreen(Call call) {
        OutgoingCallActivity screen = OutgoingCallActivity.instance;
        if (screen == null) {
            startActivity(new Intent(this, OutgoingCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            call.registerCallback(new CallStateCallback(screen, 0));
            handler.post(new DelayedCallTask(10));
            handler.post(new DelayedCallTask(9));
        }
    }
}
