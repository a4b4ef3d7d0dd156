/*
 * Runs when the reminder alarm's broadcast arrives: it reads the number, message and reminder id,
 * makes sure the channel exists, and posts a notification titled with the contact name when one is
 * found. The delete runs on a new thread, since onReceive is called on the main thread.
 */
package com.belvetia.contactinfoall.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.callservice.OutgoingCallTask;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.Constants;
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;

import helpers.ContactHelper;

/**
 * Fires at a call-back reminder's time (alarm set by CallBackActivity, request code = the
 * reminder's timestamp): posts the reminder's message for its number, tapping opens the dial pad
 * with the number, and the fired reminder is deleted (OutgoingCallTask kind 0).
 */
public class ReminderReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "reminder_channel";

    @Override
    public void onReceive(Context context, Intent intent) {
        String number = intent.getStringExtra(Constants.PHONE_NUMBER);
        String message = intent.getStringExtra(Constants.REMINDER_MESSAGE);
        // Defaults to 0 when the extra is missing; the notification is then still posted, with id
        // 0, but no delete runs.
        long timestamp = intent.getLongExtra(Constants.REMINDER_ID, 0L);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Notification channels exist only from API 26; creating one that already exists leaves it
        // in place, so repeating this on every alarm changes nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        String name = ContactHelper.findContactName(context, number);
        Intent dial = new Intent(context, CallDialerActivity.class)
                .setData(Uri.fromParts("tel", number == null ? "" : number, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The title falls back to the raw number when no contact name is found; FLAG_IMMUTABLE is
        // given because from Android 12 a PendingIntent must state its mutability.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_call_notification)
                .setContentTitle(context.getString(R.string.reminder_call_back, name != null ? name : number))
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, (int) timestamp, dial, PendingIntent.FLAG_IMMUTABLE));
        // The cast keeps only the low 32 bits of the timestamp; the same value is the
        // PendingIntent request code, and a later notify with an equal id replaces this
        // notification.
        manager.notify((int) timestamp, builder.build());

        if (timestamp != 0L) {
            new Thread(new OutgoingCallTask(context.getApplicationContext(), timestamp, 0)).start();
        }
    }
}
