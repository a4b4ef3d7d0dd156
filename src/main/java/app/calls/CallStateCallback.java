/*
 * Reacts to telecom call state changes in one of two roles chosen by eventType. With type 0, the
 * owner is the OutgoingCallActivity and each state updates its status text and timer. Becoming
 * active also joins a pending conference, starts the timer from the connect time and updates the
 * ongoing-call notification; a disconnect with no calls left closes the screen. With any other
 * type, the callback keeps CallHelper's bookkeeping: disconnected calls are removed and held calls
 * are registered under the owner.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.telecom.Call;
import android.view.View;

import com.belvetia.contactinfoall.helper.AppOpenAdManager;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import settings.AppSettings;

public final class CallStateCallback extends Call.Callback {
    public final int eventType;
    /**
     * Its type depends on eventType: an OutgoingCallActivity for type 0 and a String for other
     * types; a mismatch fails with ClassCastException at the cast.
     */
    public final Object owner;

    public CallStateCallback(Object owner, int eventType) {
        this.eventType = eventType;
        this.owner = owner;
    }

    @Override // android.telecom.Call.Callback
    public final void onStateChanged(Call call, int state) {
        switch (eventType) {
            case 0:
                super.onStateChanged(call, state);
                switch (state) {
                    case Call.STATE_NEW:
                        OutgoingCallActivity.binding.callStatusText.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.callStatusText.setText("New Call");
                        break;
                    case Call.STATE_DIALING:
                    case Call.STATE_CONNECTING:
                        OutgoingCallActivity.binding.callStatusText.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.callTimer.setVisibility(View.GONE);
                        OutgoingCallActivity.binding.callStatusText.setText("Dialing...");
                        break;
                    case Call.STATE_HOLDING:
                        OutgoingCallActivity.binding.callStatusText.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.callStatusText.setText("On Hold");
                        break;
                    case Call.STATE_ACTIVE: {
                        // The pending-conference flag is cleared before use, so only the first
                        // call to turn active afterwards joins the conference.
                        if (CallHelper.pendingConference) {
                            CallHelper.pendingConference = false;
                            CallHelper.addToConference(call);
                            OutgoingCallActivity.refreshConference();
                        }

                        long serverStartTime = call.getDetails().getConnectTimeMillis();

                        // elapsedRealtime minus the time since connect, so a call that connected
                        // 30 s before this callback shows 00:30 rather than 00:00.
                        long correctBase = SystemClock.elapsedRealtime() -
                                (System.currentTimeMillis() - serverStartTime);

                        OutgoingCallActivity.binding.callTimer.setBase(correctBase);
                        OutgoingCallActivity.binding.callTimer.start();

                        OutgoingCallActivity activity = (OutgoingCallActivity) owner;
                        activity.onCallActive();
                        // The notification service receives the update action, marked as received,
                        // with the activity's phone number.
                        Intent intent = new Intent(activity.activityContext, CallNotificationService.class);
                        intent.putExtra("title", "ACTION_UPDATE_NOTIFICATION");
                        intent.putExtra("phone_number", activity.phoneNumber);
                        intent.putExtra("IS_CALL_RECEIVED", true);
                        activity.startService(intent);
                        break;
                    }
                    case Call.STATE_SELECT_PHONE_ACCOUNT:
                        OutgoingCallActivity.binding.callStatusText.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.callStatusText.setText("Select Phone Account");
                        break;
                    case Call.STATE_DISCONNECTING:
                        OutgoingCallActivity.binding.callStatusText.setVisibility(View.VISIBLE);
                        OutgoingCallActivity.binding.callStatusText.setText("Disconnecting...");
                        break;
                    case Call.STATE_DISCONNECTED: {
                        // A disconnect while other calls remain in CallHelper.callList changes
                        // nothing here; the screen only ends with the last call.
                        if (CallHelper.callList.isEmpty()) {
                            OutgoingCallActivity.binding.callTimer.stop();
                            OutgoingCallActivity.binding.callTimer.setVisibility(View.GONE);
                            OutgoingCallActivity.binding.callStatusText.setVisibility(View.VISIBLE);
                            OutgoingCallActivity.binding.callStatusText.setText("Call Ended");

                            OutgoingCallActivity activity = (OutgoingCallActivity) owner;
                            if (CallHelper.callList.isEmpty()) {
                                // AppOpenAdManager.enabled is set back to true and the
                                // notification service stopped only when no calls are left.
                                AppOpenAdManager.enabled = true;
                                activity.stopService(new Intent(activity.activityContext, CallNotificationService.class));
                            }
                            Context context = activity.activityContext;

                            // The callback screen is on when the preference is missing. It opens
                            // only if the call has a handle, and the number passed is the handle's
                            // scheme-specific part.
                            boolean isCallBackScreen = ((SharedPreferences) AppSettings.getInstance().preferences)
                                    .getBoolean("is_call_back_screen", true);
                            if (isCallBackScreen) {
                                Uri uri = call.getDetails().getHandle();
                                if (uri != null) {
                                    String phoneNumber = uri.getSchemeSpecificPart();
                                    Intent intent = new Intent(context, CallBackActivity.class);
                                    intent.putExtra("phone_number", phoneNumber);
                                    // NEW_TASK allows starting it from this context, and CLEAR_TOP
                                    // clears any activities above an existing copy of it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(intent);
                                }
                            }
                            // The activity finishes whether or not the callback screen was
                            // started.
                            activity.finish();
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            default:
                super.onStateChanged(call, state);

                if (state == Call.STATE_DISCONNECTED) {
                    // A disconnected call is removed and CallHelper's state refreshed; a held call
                    // is registered together with the owner string.
                    CallHelper.removeCall(call);
                    CallHelper.refreshState();
                } else if (state == Call.STATE_HOLDING) {
                    CallHelper.registerHeldCall(call, (String) owner);
                }
        }
    }
}
