/*
 * Shows one ongoing-call notification and keeps it up to date. Each start command reads the call
 * from its extras, picks the connect time and the title, and posts under the fixed id, so the
 * previous notification is replaced rather than stacked. onDestroy removes it.
 */
package com.belvetia.contactinfoall.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import helpers.ContactHelper;

/**
 * The ongoing-call notification (id 1001, channel call_channel). Every start replaces it with the
 * call in the extras: phone_number, IS_CALL_RECEIVED (connected: a running timer from
 * CONNECT_TIME), IS_SWAP_OPERATION (the shown call changed by a swap). Stopping the service
 * removes it.
 */
public class CallNotificationService extends Service {

    public static final int NOTIFICATION_ID = 1001;
    public static final String CHANNEL_ID = "call_channel";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a restart by the system. With no call to show, nothing is
        // posted, and the service asks not to be recreated after it is killed.
        if (intent == null) return START_NOT_STICKY;
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Channels exist only from API 26. Creating an existing channel again keeps it, so
        // repeating this on every start changes at most its name.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.call_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        String number = intent.getStringExtra("phone_number");
        boolean received = intent.getBooleanExtra("IS_CALL_RECEIVED", false);
        boolean swapped = intent.getBooleanExtra("IS_SWAP_OPERATION", false);
        long connectTime = intent.getLongExtra("CONNECT_TIME", 0L);
        // The connect time comes from the extra if it is positive, else from the time CallHelper
        // stored for the normalized number, else from now. For example, with extra 0 and a stored
        // 5000 the timer counts from 5000; with neither, it starts at the current time.
        Long stored = CallHelper.connectTimes.get(CallHelper.normalizeNumber(number));
        if (connectTime <= 0 && stored != null) connectTime = stored;
        if (connectTime <= 0) connectTime = System.currentTimeMillis();
        String name = ContactHelper.findContactName(this, number);

        // FLAG_IMMUTABLE is required for PendingIntents from API 31. Tapping the notification
        // opens OutgoingCallActivity in a new task.
        PendingIntent openScreen = PendingIntent.getActivity(this, 0,
                new Intent(this, OutgoingCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        // The title is the contact name when one is found, otherwise the raw number. Ongoing stops
        // the user from swiping it away, and only-alert-once makes each re-post under the same id
        // update without sounding again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_call_notification)
                .setContentTitle(name != null ? name : number)
                .setContentText(getString(received ? R.string.call_ongoing : R.string.call_dialing))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(openScreen);
        if (received) {
            // The timer counts from the connect time, which a swap carries over from the held call.
            builder.setWhen(connectTime).setShowWhen(true).setUsesChronometer(true);
        }
        if (swapped) builder.setSilent(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancels by the same id, so stopping the service always removes the notification.
        getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only ever started.
        return null;
    }
}
