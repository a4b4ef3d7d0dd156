/*
 * Reacts to telephony call-state changes for one of two call screens, chosen by kind. Kind 0
 * treats host as the incoming-call screen and closes it once the call goes off hook or idle, first
 * telling CallHelper of the answer when MyInCallService holds a current call. Any other kind
 * treats host as the outgoing-call screen and drives its static binding. Off hook starts the
 * chronometer from the call's connect time and enables the hold, speaker and add-call controls,
 * ringing shows a dialing label, and idle with no calls left ends the screen. Each branch casts
 * host without a check, so its type must match kind.
 */
package app.calls;

import com.belvetia.contactinfoall.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.telecom.Call;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import settings.AppSettings;
import app.utils.CallScreenUtils;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.service.MyInCallService;
import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import com.belvetia.contactinfoall.ui.activity.IncomingCallActivity;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallStateListener extends PhoneStateListener {
    /**
     * Picks the branch in onCallStateChanged: 0 for the incoming screen, any other value for the
     * outgoing screen.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity host;
    public CallStateListener(
            final androidx.appcompat.app.AppCompatActivity host,
            int kind
    ) {
        super();
        this.kind = kind;
        this.host = host;
    }
    @Override
    public final void onCallStateChanged(
            final int state,
            final String ignoredIncomingNumber
    ) {
        switch (kind) {
            case 0: {
                super.onCallStateChanged(state, ignoredIncomingNumber);
                Activity activity = (IncomingCallActivity) host;
                switch (state) {
                    // Off hook means the call was picked up. CallHelper is told before the screen
                    // closes, and a null currentCall skips only that notice, not the finish.
                    case TelephonyManager.CALL_STATE_OFFHOOK: {
                        final Call call = MyInCallService.currentCall;
                        if (call != null) CallHelper.onCallAnswered(call);
                        activity.finish();
                        break;
                    }
                    // Idle means the call ended or was rejected. Any other state, such as ringing,
                    // leaves the incoming screen open.
                    case TelephonyManager.CALL_STATE_IDLE: {
                        activity.finish();
                        break;
                    }
                }
                return;
            }
            default: {
                final OutgoingCallActivity activity = (OutgoingCallActivity) host;
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK: {
                        OutgoingCallActivity.binding.chronometer.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.statusText.setVisibility(View.GONE);
                        // The chronometer base is moved back by the time already elapsed since
                        // connect, so the display counts from the real connect moment. Example: a
                        // call connected 12,000 ms ago with elapsedRealtime at 500,000 gives base
                        // 488,000 and a display of 0:12.
                        final long connectTime = activity.call.getDetails().getConnectTimeMillis();
                        final long duration = System.currentTimeMillis() - connectTime;
                        OutgoingCallActivity.binding.chronometer.setBase(SystemClock.elapsedRealtime() - duration);
                        OutgoingCallActivity.binding.chronometer.start();
                        OutgoingCallActivity.updateControls();
                        OutgoingCallActivity.binding.addCallButton.setEnabled(true);
                        OutgoingCallActivity.binding.addCallButton.setClickable(true);
                        // The add-call icon gets the normal color only while fewer than two calls
                        // are tracked. With two or more calls it keeps whatever color it already
                        // had.
                        if (CallHelper.callList.size() < 2) {
                            CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.addCallIcon);
                        }
                        OutgoingCallActivity.binding.holdButton.setEnabled(true);
                        OutgoingCallActivity.binding.holdButton.setClickable(true);
                        CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.holdIcon);
                        OutgoingCallActivity.binding.speakerButton.setEnabled(true);
                        OutgoingCallActivity.binding.speakerButton.setClickable(true);
                        // The speaker icon is recolored only when the speaker is off, so an icon
                        // already tinted for speaker-on is not reset.
                        if (!activity.isSpeakerOn) {
                            CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.speakerIcon);
                        }
                        break;
                    }
                    case TelephonyManager.CALL_STATE_RINGING: {
                        OutgoingCallActivity.binding.statusText.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.chronometer.setVisibility(View.GONE);
                        OutgoingCallActivity.binding.statusText.setText("Dialing...");
                        break;
                    }
                    case TelephonyManager.CALL_STATE_IDLE: {
                        // While another call is still in CallHelper.callList, nothing here changes
                        // and the screen stays up. Only the end of the last call tears it down.
                        final CopyOnWriteArrayList calls = CallHelper.callList;
                        if (calls.isEmpty()) {
                            OutgoingCallActivity.binding.chronometer.stop();
                            OutgoingCallActivity.binding.chronometer.setVisibility(View.GONE);
                            OutgoingCallActivity.binding.statusText.setVisibility(View.VISIBLE);
                            OutgoingCallActivity.binding.statusText.setText("Call Ended");
                            if (calls.isEmpty()) {
                                // Once no calls remain, app-open ads are switched back on and
                                // CallNotificationService is stopped through an explicit intent
                                // built from activityContext.
                                AppOpenAdManager.enabled = true;
                                final Intent serviceIntent = new Intent(
                                        activity.activityContext,
                                        CallNotificationService.class
                                );
                                activity.stopService(serviceIntent);
                            }
                            // The callback-screen preference defaults to true when the key
                            // "is_call_back_screen" has never been written.
                            final boolean showCallBackScreen = ((SharedPreferences) AppSettings.getInstance()
                                    .first)
                                    .getBoolean(
                                            "is_call_back_screen",
                                            true
                                    );
                            if (showCallBackScreen) {
                                // A call with no handle skips the callback screen, but this screen
                                // is still finished below.
                                final Uri handle = activity.call.getDetails()
                                        .getHandle();
                                if (handle != null) {
                                    final Intent intent = new Intent(
                                            activity.activityContext,
                                            CallBackActivity.class
                                    );
                                    // The extra holds the scheme-specific part of the handle, so a
                                    // handle such as tel:5551234 passes 5551234.
                                    intent.putExtra(
                                            "phone_number",
                                            handle.getSchemeSpecificPart()
                                    );
                                    // NEW_TASK lets the start come from the given context.
                                    // CLEAR_TOP removes any activities above an existing
                                    // CallBackActivity so that a single copy is shown.
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    );
                                    activity.startActivity(intent);
                                }
                            }
                            // Runs whether or not the callback screen was started.
                            activity.finish();
                        }
                        break;
                    }
                }
            }
        }
    }
}
