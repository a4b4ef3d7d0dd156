/*
 * Broadcast receiver tied to the call screen, with actionType choosing its job. Type 0 finishes
 * the screen on the ACTION_CLOSE_CALL_UI action; any other type watches connectivity broadcasts
 * and posts a notice when the network drops. All other actions are ignored.
 */
package app.calls;

import com.belvetia.contactinfoall.R;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import androidx.core.app.NotificationCompat;

import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

public final class CallUiReceiver extends BroadcastReceiver {
    public final int actionType;
    public final OutgoingCallActivity activity;

    public CallUiReceiver(OutgoingCallActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        OutgoingCallActivity activityInstance = this.activity;
        switch (actionType) {
            case 0:
                if ("ACTION_CLOSE_CALL_UI".equals(intent.getAction())) {
                    activityInstance.finish();
                }
                break;
            default:
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    // Connectivity is read from the broadcast's networkInfo extra; a missing extra
                    // counts as disconnected, as does a network that reports not connected.
                    NetworkInfo activeNetworkInfo = intent.getParcelableExtra("networkInfo");
                    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    if (!isConnected) {
                        NotificationManager notificationManager = (NotificationManager) activityInstance.getSystemService(Context.NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(activityInstance.activityContext, "call_channel");
                        builder.setSmallIcon(R.drawable.ic_call_notification);
                        builder.setContentTitle("Network Connection Lost");
                        builder.setContentText("Attempting to maintain call...");
                        // Priority 1 is NotificationCompat.PRIORITY_HIGH, and auto-cancel removes
                        // the notice once it is tapped.
                        builder.setPriority(1);
                        builder.setAutoCancel(true);

                        // Because the ID is fixed, each new loss replaces the previous notice
                        // instead of adding another.
                        notificationManager.notify(1001, builder.build());
                    }
                }
                break;
        }
    }
}
