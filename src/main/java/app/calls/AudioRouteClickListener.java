/*
 * Handles taps in the call screen's audio route dialog, with one listener class serving every
 * option and actionType choosing which. Each tap updates the activity's isSpeakerOn flag,
 * recolours the earpiece and Bluetooth options so the chosen route is highlighted, and closes the
 * dialog.
 */
package app.calls;

import com.belvetia.contactinfoall.R;

import android.telecom.CallAudioState;
import android.view.View;

import com.belvetia.contactinfoall.service.MyInCallService;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import app.utils.CallScreenUtils;

public final class AudioRouteClickListener implements View.OnClickListener {

    public final int actionType;
    public final OutgoingCallActivity activity;

    public AudioRouteClickListener(OutgoingCallActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OutgoingCallActivity activity = this.activity;
        // Type 0 only closes the dialog, 1 picks the earpiece, 2 picks Bluetooth, and any other
        // value picks the speaker.
        switch (actionType) {
            case 0:
                activity.audioRouteDialog.dismiss();
                break;

            case 1:
                // The flag is set before performClick, so the speaker button's own click handler
                // runs with isSpeakerOn already false; the speaker case below sets it true the
                // same way.
                activity.isSpeakerOn = false;
                OutgoingCallActivity.binding.speakerButton.performClick();
                CallScreenUtils.applyColor(activity, R.color.header_button_highlight_color, OutgoingCallActivity.binding.earpieceOption);
                CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.bluetoothOption);
                activity.audioRouteDialog.dismiss();
                break;

            case 2:
                // Bluetooth is routed directly through the in-call service's static instance,
                // which must be non-null here, instead of going through the speaker button.
                MyInCallService.instance.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH);
                activity.isSpeakerOn = false;
                CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.earpieceOption);
                CallScreenUtils.applyColor(activity, R.color.header_button_highlight_color, OutgoingCallActivity.binding.bluetoothOption);
                activity.audioRouteDialog.dismiss();
                break;

            default:
                activity.isSpeakerOn = true;
                OutgoingCallActivity.binding.speakerButton.performClick();
                CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.earpieceOption);
                CallScreenUtils.applyColor(activity, R.color.icon_normal, OutgoingCallActivity.binding.bluetoothOption);
                activity.audioRouteDialog.dismiss();
                break;
        }
    }
}
