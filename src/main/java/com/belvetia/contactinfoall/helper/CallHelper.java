/*
 * Keeps the in-call service's calls in static shared state and derives from them the current call,
 * the conference flag and the call mode. Event handlers (held call, answered call, swap, joining
 * or leaving the conference) change callList, conferenceCalls, currentCall and connectTimes.
 * refreshState first prunes ended calls and picks the current call through updateCallState, then
 * posts one CallActionRunnable per call to the main thread while a dispatcher is set. All of this
 * state is static and shared by every caller, so a call must be in callList before updateCallState
 * can choose it.
 */
package com.belvetia.contactinfoall.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.telephony.PhoneNumberUtils;

import app.adapter.Dispatcher;

import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.service.MyInCallService;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static registry of the calls the in-call service knows about. callList holds every tracked
 * call in the order it was added; conferenceCalls the ones merged into the conference. UI work
 * goes through dispatcher, a Dispatcher whose target is the in-call screen (null while that screen
 * is not up), and is posted to the main thread.
 */
public final class CallHelper {

    /**
     * Copy-on-write, so loops such as refreshCalls can remove calls while iterating: each loop
     * sees a snapshot and never throws ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList<Call> callList = new CopyOnWriteArrayList<>();
    /**
     * A plain list; setConference(false) empties it, and updateCallState trims it to the calls
     * still in callList.
     */
    public static final List<Call> conferenceCalls = new ArrayList<>();
    /** Connect time (wall clock, ms) of each call, keyed by the normalized number. */
    public static final Map<String, Long> connectTimes = new HashMap<>();
    /**
     * Reassigned by swapCalls, onCallAnswered and updateCallState; it is null when no call is
     * tracked.
     */
    public static Call currentCall;
    public static Call lastCurrentCall;
    public static int lastCallCount;
    /**
     * Raised by swapCalls and cleared there when the swap fails or there is no dispatcher to
     * notify.
     */
    public static boolean swapInProgress;
    /** Set when a call is added during a conference: the new call joins it once it is active. */
    public static boolean pendingConference;
    /**
     * Checked before every post; while it is null, state changes are kept but nothing is sent to a
     * screen.
     */
    public static Dispatcher dispatcher;
    private static boolean conference;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * these methods.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A copy of the tracked calls. */
    public static ArrayList<Call> getCalls() {
        // Changes to the returned list do not touch callList.
        return new ArrayList<>(callList);
    }

    /** 1 one call, 2 two or more separate calls, 3 a conference. */
    public static int getCallMode() {
        // Example: one call gives 1; two calls give 3 with the conference flag set and 2 without
        // it.
        if (callList.size() < 2) return 1;
        return isConference() ? 3 : 2;
    }

    /** The number of the call's handle ("tel:5551234" gives "5551234"), or null. */
    public static String getNumber(Call call) {
        // Guards against both a null call and a call without details.
        if (call == null || call.getDetails() == null) return null;
        Uri handle = call.getDetails().getHandle();
        // getSchemeSpecificPart decodes escapes, so "tel:%2B15551234" gives "+15551234".
        return handle != null ? handle.getSchemeSpecificPart() : null;
    }

    /** Digits (and a leading +) only, so "+1 (555) 123-4567" and "+15551234567" match. */
    public static String normalizeNumber(String number) {
        return number == null ? null : PhoneNumberUtils.normalizeNumber(number);
    }

    public static void setConnectTime(String number, long time) {
        if (number == null) return;
        // Keyed by the normalized number so later lookups in either format find the entry; a later
        // connect for the same number overwrites the stored time.
        connectTimes.put(normalizeNumber(number), time);
    }

    public static boolean isConference() {
        return conference;
    }

    public static void setConference(boolean value) {
        conference = value;
        // Turning the conference off also forgets its members.
        if (!value) conferenceCalls.clear();
    }

    /**
     * Puts the active call on hold and resumes the held one, which becomes the current call. The
     * screen is told once the swap has been requested (CallActionRunnable action 0).
     */
    public static void swapCalls() {
        swapInProgress = true;
        Call active = null;
        Call held = null;
        // If several calls share a state, the last one in list order is used.
        for (Call call : callList) {
            if (call.getState() == Call.STATE_ACTIVE) active = call;
            else if (call.getState() == Call.STATE_HOLDING) held = call;
        }
        // Both an active call and a held call are needed; otherwise the flag is reset and the
        // state rebuilt.
        if (active == null || held == null) {
            handleSwapFailure();
            return;
        }
        active.hold();
        held.unhold();
        // The current call switches right away, before the new call states are reported.
        currentCall = held;
        if (dispatcher != null) {
            mainHandler.post(new CallActionRunnable(held, 0));
        } else {
            // Without a dispatcher nothing is posted, so the flag is cleared here.
            swapInProgress = false;
        }
    }

    public static void handleSwapFailure() {
        swapInProgress = false;
        // refreshState prunes ended calls, picks the current call again and resends every call's
        // state.
        refreshState();
    }

    /** A call the screen could not place: dropped when it has ended, then the state is redone. */
    public static void handleOther(Call call) {
        if (call.getState() == Call.STATE_DISCONNECTED) removeCall(call);
        refreshState();
    }

    public static void removeCall(Call call) {
        callList.remove(call);
        conferenceCalls.remove(call);
        // currentCall is cleared only when it is this call, so a different current call is kept.
        if (currentCall == call) currentCall = null;
    }

    /** Drops the calls that have ended. */
    public static void refreshCalls() {
        // The loop iterates a snapshot, so removing calls inside it is allowed.
        for (Call call : callList) {
            if (call.getState() == Call.STATE_DISCONNECTED) removeCall(call);
        }
    }

    /**
     * Picks the current call again (the active one, else the first) and sends each call's state to
     * the screen.
     */
    public static void refreshState() {
        updateCallState();
        if (dispatcher == null) return;
        for (Call call : callList) {
            // Posts one runnable per call, each with action 2, in list order.
            mainHandler.post(new CallActionRunnable(call, 2));
        }
    }

    /** Like refreshState, without telling the screen (the screen calls this itself). */
    public static void updateCallState() {
        // Ended calls are dropped first so that a disconnected call can never be picked as
        // current.
        refreshCalls();
        Call current = null;
        for (Call call : callList) {
            if (call.getState() == Call.STATE_ACTIVE) {
                current = call;
                break;
            }
        }
        // With no active call the first tracked call becomes current; an empty list leaves
        // currentCall null.
        if (current == null && !callList.isEmpty()) current = callList.get(0);
        currentCall = current;
        // Members that ended or were removed leave the conference; with fewer than two left it is
        // turned off.
        conferenceCalls.retainAll(callList);
        if (conferenceCalls.size() < 2) setConference(false);
    }

    /** A call went on hold: it is tracked (once per number) and the screen shows it as held. */
    public static void registerHeldCall(Call call, String number) {
        // A null number never adds the call; CallPredicate 0 decides whether a tracked call
        // already has this number.
        if (number != null && callList.stream().noneMatch(new CallPredicate(0, number))) {
            callList.add(call);
        }
        // Only the first known connect time is kept, and only a positive time from the call's
        // details counts.
        if (number != null && !connectTimes.containsKey(normalizeNumber(number))
                && call.getDetails() != null && call.getDetails().getConnectTimeMillis() > 0) {
            setConnectTime(number, call.getDetails().getConnectTimeMillis());
        }
        if (dispatcher != null) mainHandler.post(new CallActionRunnable(call, 2));
    }

    /** A ringing call was answered: it becomes the current call and the in-call screen shows it. */
    public static void onCallAnswered(Call call) {
        currentCall = call;
        // The connect time is the current wall-clock time; a call without a number records
        // nothing, because setConnectTime ignores null.
        setConnectTime(getNumber(call), System.currentTimeMillis());
        // Without a running in-call service the call is still made current, but no screen is
        // shown.
        if (MyInCallService.instance != null) MyInCallService.instance.showCallScreen(call);
    }

    /** Joins a call that has just become active to the running conference. */
    public static void addToConference(Call call) {
        // The call is joined through the first other member that has not ended; the loop breaks
        // before the list is changed.
        for (Call other : conferenceCalls) {
            if (other != call && other.getState() != Call.STATE_DISCONNECTED) {
                other.conference(call);
                break;
            }
        }
        // If no other member exists, the call is only recorded, and the flag still turns on.
        if (!conferenceCalls.contains(call)) conferenceCalls.add(call);
        setConference(true);
    }

    /** Ends one participant; with fewer than two left the conference is over. */
    public static void endConferenceCall(Call call) {
        // The participant is removed from the list right away, without waiting for its state to
        // change to disconnected.
        call.disconnect();
        conferenceCalls.remove(call);
        if (conferenceCalls.size() < 2) setConference(false);
    }

    /** Points the ongoing-call notification at the current call. */
    public static void syncNotification(OutgoingCallActivity activity) {
        Call call = currentCall;
        String number = getNumber(call);
        // This also covers a null currentCall, since getNumber returns null for it.
        if (number == null) return;
        Long stored = connectTimes.get(normalizeNumber(number));
        // A stored connect time wins; the call's details are used only when no time was stored for
        // this number.
        long connectTime = stored != null ? stored : call.getDetails().getConnectTimeMillis();
        Intent intent = new Intent(activity, CallNotificationService.class);
        intent.putExtra("title", "ACTION_UPDATE_NOTIFICATION");
        intent.putExtra("phone_number", number);
        // The notification treats the call as received only while it is active; a held or dialing
        // call sends false.
        intent.putExtra("IS_CALL_RECEIVED", call.getState() == Call.STATE_ACTIVE);
        intent.putExtra("CONNECT_TIME", connectTime);
        intent.putExtra("IS_SWAP_OPERATION", true);
        activity.startService(intent);
    }
}
