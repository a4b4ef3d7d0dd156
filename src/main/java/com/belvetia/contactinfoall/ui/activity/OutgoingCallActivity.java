/*
 * Runs the call screen for the current call and for any second call or conference, kept in step
 * with CallHelper. onCreate picks the call and registers the broadcast receivers, a phone state
 * listener and a per-call Call.Callback. It then draws the call details, the list and the
 * controls. Later updates arrive through static methods, reached by the call listeners, Dispatcher
 * kind 0 and the DelayedCallTask runnables. These act on the static instance and binding and
 * return early when no screen is up. Connect times live in CallHelper.connectTimes, keyed by
 * normalized number, so the timer keeps its start across swaps.
 */
package com.belvetia.contactinfoall.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.Dispatcher;
import app.calllog.TextChangeWatcher;
import app.calls.AudioRouteClickListener;
import app.calls.CallActionClickListener;
import app.calls.CallListAdapter;
import app.calls.CallStateCallback;
import app.calls.CallStateListener;
import app.calls.CallUiReceiver;
import app.calls.DelayedCallTask;
import app.listeners.WindowInsetsListener;
import app.utils.CallScreenUtils;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.service.MyInCallService;

import databinding.ActivityOutgoingCallBinding;

import helpers.ContactHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import util.CallStateMapper;

/**
 * The in-call screen. It shows the call in call (the current call: name, number, status, timer),
 * the list of all calls when there are two or more (swap, merge, end per row), and the controls:
 * speaker (or the audio route sheet when Bluetooth is there), hold, add call, DTMF keypad, end.
 * The static members serve the call listeners, which run while at most one screen is up.
 */
public class OutgoingCallActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The screen currently up. It is set in onCreate and cleared in onDestroy only when no newer
     * screen has replaced it; the static helpers do nothing while it is null.
     */
    public static OutgoingCallActivity instance;
    public static Context context;
    /**
     * Main-thread handler for the DelayedCallTask runnables, so they touch views on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /** True while a DelayedCallTask 7 (the debounced list refresh) is queued. */
    public static boolean isRefreshPending;
    /**
     * Views of the latest screen, static so the static update methods can reach them; each
     * onCreate replaces it.
     */
    public static ActivityOutgoingCallBinding binding;

    public final Context activityContext = this;
    /** Serialises the per-call updates of the UI bridge (Dispatcher.onCallUpdate). */
    public final Object lock = new Object();
    public String phoneNumber;
    public Call call;
    /**
     * Whether audio goes to the speaker, as the speaker icon shows. The speaker button toggles it
     * and the route sheet options set it.
     */
    public boolean isSpeakerOn;
    public Dialog audioRouteDialog;
    /** The digits sent on the DTMF keypad, kept equal to its field (TextChangeWatcher kind 3). */
    public StringBuilder enteredDigits = new StringBuilder();

    private CallListAdapter callListAdapter;
    /**
     * Each followed call with the callback registered on it. This gives a call only one callback
     * and lets onDestroy unregister all of them.
     */
    private final Map<Call, Call.Callback> followedCalls = new HashMap<>();
    private final CallUiReceiver closeReceiver = new CallUiReceiver(this, 0);
    private final CallUiReceiver networkReceiver = new CallUiReceiver(this, 1);
    private CallStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        instance = this;
        context = this;
        binding = ActivityOutgoingCallBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, new WindowInsetsListener(12));
        ContactHelper.setupActivity(this);
        // Dispatcher kind 0 becomes CallHelper's bridge to this screen; onDestroy clears it again.
        CallHelper.dispatcher = new Dispatcher(this, 0);

        // CallHelper's current call takes precedence, and the service's current call is the
        // fallback.
        call = CallHelper.currentCall != null ? CallHelper.currentCall : MyInCallService.currentCall;
        phoneNumber = CallHelper.getNumber(call);

        callListAdapter = new CallListAdapter();
        callListAdapter.calls = CallHelper.getCalls();
        binding.callList.setLayoutManager(new LinearLayoutManager(this));
        binding.callList.setAdapter(callListAdapter);

        audioRouteDialog = new Dialog(this);
        // The route sheet lives in a dialog. AudioRouteClickListener kinds 0 to 3 serve the
        // cancel, earpiece, Bluetooth and speaker views.
        audioRouteDialog.setContentView(binding.routeSheet);
        binding.routeCancel.setOnClickListener(new AudioRouteClickListener(this, 0));
        binding.earpieceOption.setOnClickListener(new AudioRouteClickListener(this, 1));
        binding.bluetoothOption.setOnClickListener(new AudioRouteClickListener(this, 2));
        binding.speakerOption.setOnClickListener(new AudioRouteClickListener(this, 3));

        binding.speakerButton.setOnClickListener(this);
        binding.holdButton.setOnClickListener(this);
        binding.addCallButton.setOnClickListener(this);
        binding.keypadButton.setOnClickListener(this);
        // Builds the twelve keypad keys, in this order, inside dtmfKeys. onClick recognises a key
        // by that parent rather than by id.
        for (char key : "123456789*0#".toCharArray()) {
            TextView keyView = new TextView(this);
            keyView.setText(String.valueOf(key));
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            keyView.setGravity(Gravity.CENTER);
            // The minimum width is 72 dp turned into pixels: at density 2.0 that is 144 px. The
            // padding values are raw pixels.
            keyView.setMinWidth((int) (72 * getResources().getDisplayMetrics().density));
            keyView.setPadding(0, 16, 0, 16);
            keyView.setOnClickListener(this);
            binding.dtmfKeys.addView(keyView);
        }
        // The system keyboard stays hidden on focus, so digits enter the field only through the
        // keys.
        binding.dtmfInput.setShowSoftInputOnFocus(false);
        binding.dtmfInput.addTextChangedListener(new TextChangeWatcher(this, 3));

        ContextCompat.registerReceiver(this, closeReceiver, new IntentFilter("ACTION_CLOSE_CALL_UI"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // A second receiver (CallUiReceiver kind 1) listens for connectivity changes; it is also
        // not exported.
        ContextCompat.registerReceiver(this, networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phoneStateListener = new CallStateListener(this, 1);
            getSystemService(TelephonyManager.class).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Both receivers are registered before this check, so onDestroy's unregisterReceiver calls
        // always match, even when the screen closes here for lack of a call.
        if (call == null) {
            finish();
            return;
        }
        // The call is followed before anything is drawn. The list and layout then come from
        // CallHelper's call mode, and after that the end button and controls are set for the shown
        // call.
        followCall(call);
        showCalls(CallHelper.getCallMode(), CallHelper.getCalls());
        setupSwipeButtons();
        updateCallControls();
        // An active call starts its timer at once; otherwise the status text (dialing, ringing, on
        // hold) is shown.
        boolean active = call.getState() == Call.STATE_ACTIVE;
        if (active) {
            onCallActive(call);
        } else {
            showCallState(call);
            updateControls();
        }
        // The notification service gets the number, whether the call is connected, and its connect
        // time from connectTimeOf.
        Intent intent = new Intent(this, CallNotificationService.class);
        intent.putExtra("title", "ACTION_UPDATE_NOTIFICATION");
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("IS_CALL_RECEIVED", active);
        intent.putExtra("CONNECT_TIME", connectTimeOf(call));
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls may have been added (add call opens the dial pad) while the screen was away.
        handler.post(new DelayedCallTask(3));
    }

    /** Stops listening to the phone state first, so the end of the call is handled only once. */
    @Override
    public void finish() {
        if (phoneStateListener != null) {
            getSystemService(TelephonyManager.class).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        unregisterReceiver(networkReceiver);
        // After finish the listener is already null here, so this only unregisters when the
        // activity is destroyed without finish.
        if (phoneStateListener != null) {
            getSystemService(TelephonyManager.class).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Every per-call callback is unregistered, so no call keeps a callback of this screen
        // afterwards.
        for (Map.Entry<Call, Call.Callback> entry : followedCalls.entrySet()) {
            entry.getKey().unregisterCallback(entry.getValue());
        }
        followedCalls.clear();
        if (audioRouteDialog != null) audioRouteDialog.dismiss();
        // A newer screen may already own instance and the dispatcher, so only this screen's own
        // references are cleared.
        if (instance == this) {
            instance = null;
            CallHelper.dispatcher = null;
        }
        super.onDestroy();
    }

    /** Shows this call's state changes on the screen (CallStateCallback kind 0), once per call. */
    public void followCall(Call target) {
        // A null call, or one already followed, is ignored, so repeated calls never register a
        // second callback.
        if (target == null || followedCalls.containsKey(target)) return;
        CallStateCallback callback = new CallStateCallback(this, 0);
        followedCalls.put(target, callback);
        target.registerCallback(callback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_speaker) {
            // From the route sheet the option has set isSpeakerOn already. A plain tap opens the
            // sheet when Bluetooth can take the call, and otherwise switches the speaker.
            if (!audioRouteDialog.isShowing()) {
                if (isBluetoothAvailable()) {
                    audioRouteDialog.show();
                    return;
                }
                isSpeakerOn = !isSpeakerOn;
            }
            // The route is set through the in-call service when it is running; the icon colour
            // follows isSpeakerOn either way.
            if (MyInCallService.instance != null) {
                MyInCallService.instance.setAudioRoute(isSpeakerOn ? CallAudioState.ROUTE_SPEAKER
                        : CallAudioState.ROUTE_WIRED_OR_EARPIECE);
            }
            CallScreenUtils.applyColor(this, isSpeakerOn ? R.color.header_button_highlight_color : R.color.icon_normal,
                    binding.speakerIcon);
        } else if (id == R.id.ll_hold) {
            if (call == null) return;
            // Hold toggles: a held call is resumed, and a call in any other state is asked to
            // hold.
            if (call.getState() == Call.STATE_HOLDING) {
                call.unhold();
            } else {
                call.hold();
            }
            // Hold and unhold take effect asynchronously; DelayedCallTask 6 runs 300 ms later on
            // the main thread.
            handler.postDelayed(new DelayedCallTask(6), 300);
        } else if (id == R.id.ll_add_call) {
            // A call added during a conference joins it once it is answered (CallStateCallback).
            if (CallHelper.isConference()) CallHelper.pendingConference = true;
            startActivity(new Intent(this, CallDialerActivity.class));
        } else if (id == R.id.ll_keypad) {
            // The keypad button shows or hides the DTMF panel.
            binding.dtmfPanel.setVisibility(binding.dtmfPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getParent() == binding.dtmfKeys) {
            // Each key's text is one character, so charAt(0) is the digit or symbol.
            char digit = ((TextView) v).getText().charAt(0);
            if (call != null) {
                call.playDtmfTone(digit);
                // Starting the tone and stopping it at once sends one short tone per tap. With no
                // call, only the field changes.
                call.stopDtmfTone();
            }
            binding.dtmfInput.append(String.valueOf(digit));
        }
    }

    private static boolean isBluetoothAvailable() {
        MyInCallService service = MyInCallService.instance;
        CallAudioState state = service != null ? service.getCallAudioState() : null;
        // Bluetooth counts as available only when the supported route mask has its bit set. A mask
        // of earpiece and speaker only gives false, as does a missing service or audio state.
        return state != null && (state.getSupportedRouteMask() & CallAudioState.ROUTE_BLUETOOTH) != 0;
    }

    /** Wall-clock connect time of the call: the stored one (kept across swaps), else its own, else now. */
    private static long connectTimeOf(Call call) {
        Long stored = CallHelper.connectTimes.get(CallHelper.normalizeNumber(CallHelper.getNumber(call)));
        // The stored time wins; otherwise the call's own connect time is used, and a call not yet
        // connected reports 0. Example: no stored entry and 0 reported gives the current time.
        long time = stored != null ? stored : (call.getDetails() != null ? call.getDetails().getConnectTimeMillis() : 0L);
        return time > 0 ? time : System.currentTimeMillis();
    }

    private static void startTimer(Call call) {
        // The chronometer counts from an elapsedRealtime base, so the wall-clock time since
        // connect is subtracted. Connected 65,000 ms ago gives a base 65,000 ms back, and the
        // timer shows 01:05.
        binding.callTimer.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - connectTimeOf(call)));
        binding.callStatusText.setVisibility(View.GONE);
        binding.callTimer.setVisibility(View.VISIBLE);
        binding.callTimer.start();
    }

    /**
     * A followed call went active (CallStateCallback kind 0, which has set the timer): only one call
     * is active at a time, so the screen now shows that one.
     */
    public void onCallActive() {
        // CallHelper refreshes its call state first, so that currentCall names the call that is
        // now active.
        CallHelper.updateCallState();
        if (CallHelper.currentCall != null) call = CallHelper.currentCall;
        if (call != null) startTimer(call);
        showActiveCall();
    }

    /** A call went active (UI bridge): the screen shows it, with its timer. */
    public void onCallActive(Call activeCall) {
        call = activeCall;
        followCall(activeCall);
        startTimer(activeCall);
        showActiveCall();
    }

    private void showActiveCall() {
        updateCallDetails();
        binding.callStatusText.setVisibility(View.GONE);
        binding.callTimer.setVisibility(View.VISIBLE);
        // A connect time is stored only if none exists for the number, so swapping back and forth
        // keeps the first one.
        if (phoneNumber != null && call != null
                && !CallHelper.connectTimes.containsKey(CallHelper.normalizeNumber(phoneNumber))) {
            CallHelper.setConnectTime(phoneNumber, connectTimeOf(call));
        }
        updateCallList(CallHelper.getCalls());
        updateControls();
        setupSwipeButtons();
    }

    /** Redraws what does not depend on the shown call: the speaker state and the layout controls. */
    public void refreshViews() {
        if (binding == null) return;
        CallScreenUtils.applyColor(this, isSpeakerOn ? R.color.header_button_highlight_color : R.color.icon_normal,
                binding.speakerIcon);
        updateCallControls();
    }

    /** After a swap: the screen follows the call now current, with its stored connect time. */
    public void refreshCallInfo() {
        if (CallHelper.currentCall != null) call = CallHelper.currentCall;
        if (call == null) return;
        followCall(call);
        updateCallDetails();
        startTimer(call);
    }

    /** The list and the layout for the call mode (1 one call, 2 two calls, 3 conference). */
    public void showCalls(int mode, ArrayList calls) {
        updateCallList(calls);
        // CallStateMapper turns the mode into a switch index. Any other index leaves the layout
        // unchanged, though the list has already been updated.
        switch (CallStateMapper.toIndex(mode)) {
            case 0:
                showSingleCallUi(calls);
                break;
            case 1:
                showTwoCallsUi(calls);
                break;
            case 2:
                showConferenceUi(calls);
                break;
        }
    }

    public static void showCalls(ArrayList calls) {
        if (instance != null) instance.showCalls(CallHelper.getCallMode(), calls);
    }

    /**
     * Asks for the call list to be redrawn. The work is done by DelayedCallTask 7, queued once and
     * 300 ms later, which calls back here to rebuild the list; a row bind (the list being laid
     * out) only queues it.
     */
    public static void refreshCallList() {
        if (instance == null) return;
        // The first request queues the task and returns. A request made while one is pending
        // rebuilds the list right away.
        if (!isRefreshPending) {
            isRefreshPending = true;
            handler.postDelayed(new DelayedCallTask(7), 300);
            return;
        }
        // RecyclerView rejects adapter notifications while it computes a layout, so a request from
        // a row bind does no rebuild.
        if (!binding.callList.isComputingLayout()) updateCallList(CallHelper.getCalls());
    }

    public static void updateCallList(ArrayList calls) {
        if (instance == null) return;
        // The list object is replaced, not copied, and every row is redrawn.
        instance.callListAdapter.calls = calls;
        instance.callListAdapter.notifyDataSetChanged();
    }

    public static void showSingleCallUi(ArrayList calls) {
        if (binding == null) return;
        // A single call is shown only in the header, so the list is hidden.
        binding.callList.setVisibility(View.GONE);
        updateCallDetails();
    }

    public static void showTwoCallsUi(ArrayList calls) {
        if (binding == null) return;
        binding.callList.setVisibility(View.VISIBLE);
        updateCallDetails();
    }

    public static void showConferenceUi(ArrayList calls) {
        if (binding == null) return;
        binding.callList.setVisibility(View.VISIBLE);
        updateCallDetails();
    }

    /** Name (or number), number and photo of the shown call; a conference shows its size. */
    public static void updateCallDetails() {
        OutgoingCallActivity activity = instance;
        if (activity == null) return;
        // Mode 3 is a conference. The header shows a fixed title, the number of entries in
        // CallHelper.callList and the default avatar, and the shown call's details are skipped.
        if (CallHelper.getCallMode() == 3) {
            binding.callerName.setText(R.string.conference_call);
            binding.callerNumber.setText(CallHelper.callList.size() + " participants");
            binding.callerAvatar.setImageResource(R.drawable.ic_phone_profile);
            return;
        }
        // Falls back to CallHelper's current call. The number found is stored back in phoneNumber.
        if (activity.call == null) activity.call = CallHelper.currentCall;
        String number = CallHelper.getNumber(activity.call);
        activity.phoneNumber = number;
        String name = ContactHelper.findContactName(activity, number);
        binding.callerName.setText(name != null ? name : number);
        binding.callerNumber.setText(name != null ? number : "");
        Bitmap photo = name != null ? ContactHelper.loadBitmap(activity, ContactHelper.getPhotoUri(activity, name)) : null;
        if (photo != null) {
            binding.callerAvatar.setImageBitmap(photo);
        } else {
            binding.callerAvatar.setImageResource(R.drawable.ic_phone_profile);
        }
    }

    /** Hold and add call work on a connected call only; the icons show hold and speaker state. */
    public static void updateControls() {
        OutgoingCallActivity activity = instance;
        if (activity == null) return;
        Call call = activity.call;
        // Only an active or held call counts as connected, so hold and add call are disabled while
        // a call is dialing or ringing.
        boolean connected = call != null && (call.getState() == Call.STATE_ACTIVE || call.getState() == Call.STATE_HOLDING);
        binding.holdButton.setEnabled(connected);
        binding.addCallButton.setEnabled(connected);
        CallScreenUtils.applyColor(activity, call != null && call.getState() == Call.STATE_HOLDING
                ? R.color.header_button_highlight_color : R.color.icon_normal, binding.holdIcon);
        CallScreenUtils.applyColor(activity, activity.isSpeakerOn ? R.color.header_button_highlight_color : R.color.icon_normal,
                binding.speakerIcon);
    }

    /** With two calls or a conference, hold is done per row (swap), so the hold control goes. */
    public static void updateCallControls() {
        if (binding == null) return;
        // The hold control shows only in mode 1, a single call.
        binding.holdButton.setVisibility(CallHelper.getCallMode() == 1 ? View.VISIBLE : View.GONE);
    }

    public static void refreshConference() {
        // Posted rather than run here, so the conference redraw happens on the main thread after
        // the current work.
        handler.post(new DelayedCallTask(1));
    }

    public static void refreshCallUi() {
        updateCallDetails();
        updateCallControls();
        updateControls();
    }

    /** Status text of the shown call while it is not connected; other calls show it in their row. */
    public static void showCallState(Call call) {
        OutgoingCallActivity activity = instance;
        if (activity == null || call == null) return;
        // A status change of another call goes to its list row instead.
        if (call != activity.call) {
            refreshCallList();
            return;
        }
        String text;
        switch (call.getState()) {
            case Call.STATE_DIALING:
            case Call.STATE_CONNECTING:
                text = "Dialing...";
                break;
            case Call.STATE_RINGING:
                text = "Ringing...";
                break;
            case Call.STATE_HOLDING:
                text = "On Hold";
                break;
            default:
                // Other states, such as active or disconnected, leave the status text as it is.
                return;
        }
        binding.callStatusText.setVisibility(View.VISIBLE);
        binding.callStatusText.setText(text);
        // A held call keeps its timer visible beside the status; dialing and ringing hide the
        // timer.
        if (call.getState() != Call.STATE_HOLDING) binding.callTimer.setVisibility(View.GONE);
    }

    /** Points the end-call button at the call shown (after a swap, the other one). */
    public static void setupSwipeButtons() {
        OutgoingCallActivity activity = instance;
        if (activity == null) return;
        Call call = activity.call != null ? activity.call : CallHelper.currentCall;
        // With no call, the end button loses its listener; otherwise CallActionClickListener kind
        // 1 acts on this call.
        binding.endCallButton.setOnClickListener(call != null ? new CallActionClickListener(call, 1) : null);
    }

    /** Called (by reflection, CallActionRunnable) once the screen has taken over a swapped call. */
    public static void onSwapComplete() {
        // Clears CallHelper's swap flag.
        CallHelper.swapInProgress = false;
    }
}
