/*
 * Shows the ringing call held by MyInCallService.currentCall with the caller's name, number and
 * photo, and lets the user answer or decline it. A not-exported receiver closes the screen, and so
 * does a phone state listener when READ_PHONE_STATE is granted. finish and onDestroy stop that
 * listener, so it acts at most once.
 */
package com.belvetia.contactinfoall.ui.activity;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.calls.CallStateListener;
import app.calls.CallUiBroadcastReceiver;
import app.listeners.WindowInsetsListener;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.service.MyInCallService;

import helpers.ContactHelper;

/**
 * The ringing screen for MyInCallService.currentCall: answer (the in-call screen takes over) or
 * decline. It closes on ACTION_CLOSE_CALL_UI (CallUiBroadcastReceiver kind 0) and when the phone
 * goes off-hook or idle (CallStateListener kind 0).
 */
public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener {

    private final CallUiBroadcastReceiver closeReceiver = new CallUiBroadcastReceiver(this, 0);
    private CallStateListener phoneStateListener;
    private Call call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // setShowWhenLocked and setTurnScreenOn exist from API 27; on older versions the screen
        // gets neither.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        setContentView(R.layout.activity_incoming_call);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new WindowInsetsListener(13));
        ContactHelper.setupActivity(this);
        // Registered before the null-call check below, so onDestroy's unregisterReceiver always
        // matches a registration, even when the screen closes at once. Because it is not exported,
        // other apps cannot deliver this broadcast to it.
        ContextCompat.registerReceiver(this, closeReceiver, new IntentFilter("ACTION_CLOSE_CALL_UI"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // Without the permission, phoneStateListener stays null and finish and onDestroy skip
        // unregistering it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            phoneStateListener = new CallStateListener(this, 0);
            getSystemService(TelephonyManager.class).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        call = MyInCallService.currentCall;
        // With no current call there is nothing to show, so the screen closes right away.
        if (call == null) {
            finish();
            return;
        }
        String number = CallHelper.getNumber(call);
        String name = ContactHelper.findContactName(this, number);
        ((TextView) findViewById(R.id.tv_incoming_name)).setText(name != null ? name : number);
        ((TextView) findViewById(R.id.tv_incoming_number)).setText(name != null ? number : "");
        // The photo is looked up by contact name, and only for numbers that have one; otherwise
        // the layout's default avatar stays.
        Bitmap photo = name != null ? ContactHelper.loadBitmap(this, ContactHelper.getPhotoUri(this, name)) : null;
        if (photo != null) ((ImageView) findViewById(R.id.iv_incoming_avatar)).setImageBitmap(photo);
        findViewById(R.id.iv_answer).setOnClickListener(this);
        findViewById(R.id.iv_reject).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_answer) {
            // Answers with audio only, then lets CallHelper react to the answer.
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
            CallHelper.onCallAnswered(call);
        } else {
            // Any other tap declines. false sends no text reply, so the message argument is null.
            call.reject(false, null);
        }
        // Both choices close this screen.
        finish();
    }

    /** Stops listening to the phone state first, so an answer is handled only once. */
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
        // After finish the listener is already null, so this only runs when the activity is
        // destroyed without finish.
        if (phoneStateListener != null) {
            getSystemService(TelephonyManager.class).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }
}
