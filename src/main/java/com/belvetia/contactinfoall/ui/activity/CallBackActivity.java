/*
 * Shows who the finished call was with, and lets the user call back, send a message or open the
 * contact. It also keeps call-back reminders for that number. The extra phone number drives
 * everything: the contact name and id are looked up from it, the reminder list is observed for it
 * through ReminderViewModel, and each saved reminder carries it. The shared calendar holds the
 * chosen hour and minute. saveReminder reads a clone of it, inserts the reminder and schedules a
 * ReminderReceiver broadcast whose request code comes from the reminder's timestamp.
 */
package com.belvetia.contactinfoall.ui.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdManager;

import app.adapter.Dispatcher;
import app.calllog.ContactListAdapter;
import app.calllog.RecycleBinAdapter;
import app.calls.ContactListObserver;
import app.calls.TimePickerListener;
import app.calls.ViewContactClickHandler;
import app.contacts.ReminderViewModel;
import app.listeners.WindowInsetsListener;

import com.belvetia.contactinfoall.R;
import com.belvetia.contactinfoall.helper.Constants;
import com.belvetia.contactinfoall.model.ColorModel;
import com.belvetia.contactinfoall.model.Reminder;
import com.belvetia.contactinfoall.receiver.ReminderReceiver;

import helpers.ContactHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * After a call (extra phone_number): who it was with, call / message / view contact (behind the
 * ad), and the call-back reminders of the number. A reminder gets an hour and minute (the next
 * such time), a colour and a message; saving stores it and sets an alarm for ReminderReceiver with
 * request code (int) timestamp, the same PendingIntent the delete (PayloadClickListener) cancels.
 */
public class CallBackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Reminder colour choices as "#RRGGBB" strings. The first entry is the one marked and selected
     * when the screen opens.
     */
    private static final String[] REMINDER_COLORS = {"#FF5252", "#FFB300", "#4CAF50", "#2196F3", "#9C27B0"};
    /** Timestamp of the last reminder made, so each reminder (and its alarm) gets its own. */
    private static long lastTimestamp;

    public Context context;
    public String contactId;
    public String phoneNumber;
    /**
     * Holds the reminder time being edited. onCreate moves it one hour ahead with seconds and
     * milliseconds zeroed, and saveReminder only ever reads a clone of it.
     */
    public final Calendar calendar = Calendar.getInstance();
    public ContactListAdapter adapter;
    public ReminderViewModel reminderViewModel;
    /** The colour chosen for the next reminder ("#RRGGBB"), set by the colour chips. */
    public String selectedColor;
    private String contactName;
    private EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_call_back);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new WindowInsetsListener(16));
        ContactHelper.setupActivity(this);
        context = this;
        phoneNumber = getIntent().getStringExtra(Constants.PHONE_NUMBER);
        contactName = ContactHelper.findContactName(this, phoneNumber);
        // The contact id is looked up only when a name was found. An unknown number leaves
        // contactId null, which also hides the view-contact action.
        contactId = contactName != null ? ContactHelper.findContactId(this, phoneNumber) : null;

        ((TextView) findViewById(R.id.tv_callback_name)).setText(contactName != null ? contactName : phoneNumber);
        ((TextView) findViewById(R.id.tv_callback_number)).setText(contactName != null ? phoneNumber : "");
        Bitmap photo = ContactHelper.loadContactPhoto(this, contactId);
        if (photo != null) ((ImageView) findViewById(R.id.iv_callback_avatar)).setImageBitmap(photo);
        findViewById(R.id.tv_callback_view_contact).setVisibility(contactId != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_callback_view_contact).setOnClickListener(this);
        findViewById(R.id.tv_callback_call).setOnClickListener(this);
        findViewById(R.id.tv_callback_message).setOnClickListener(this);
        findViewById(R.id.iv_callback_close).setOnClickListener(this);
        findViewById(R.id.tv_save_reminder).setOnClickListener(this);
        messageInput = findViewById(R.id.et_reminder_message);

        // The pickers start one hour ahead.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        // Zeroing seconds and milliseconds makes the alarm fire at the start of the picked minute.
        // Example: opened at 14:37:22.500, the pickers show 15 and 37 and the calendar holds
        // 15:37:00.000.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        NumberPicker hourPicker = findViewById(R.id.np_hour);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        // Each picker gets its own TimePickerListener kind: 0 for the hour picker, 1 for the
        // minute picker.
        hourPicker.setOnValueChangedListener(new TimePickerListener(this, 0));
        NumberPicker minutePicker = findViewById(R.id.np_minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        minutePicker.setOnValueChangedListener(new TimePickerListener(this, 1));

        ArrayList<ColorModel> colors = new ArrayList<>();
        // colors.isEmpty() is true only while the first entry is added, so exactly the first chip
        // starts checked, matching selectedColor below.
        for (String color : REMINDER_COLORS) colors.add(new ColorModel(color, colors.isEmpty()));
        selectedColor = REMINDER_COLORS[0];
        RecyclerView colorList = findViewById(R.id.rv_reminder_colors);
        colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(new RecycleBinAdapter(this, colors, new ViewContactClickHandler(this), 2));

        // The reminder rows reach this screen through the adapter's context (PayloadClickListener).
        adapter = new ContactListAdapter(4);
        adapter.context = new Dispatcher(this, 0);
        adapter.items = new ArrayList<Reminder>();
        RecyclerView reminderList = findViewById(R.id.rv_reminders);
        reminderList.setLayoutManager(new LinearLayoutManager(this));
        reminderList.setAdapter(adapter);
        reminderViewModel = new ViewModelProvider(this).get(ReminderViewModel.class);
        // The observer (ContactListObserver kind 1) receives the reminders stored for this number
        // and is tied to this activity's lifecycle.
        reminderViewModel.getAllReminders(phoneNumber).observe(this, new ContactListObserver(this, 1));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_callback_call) {
            // Without the CALL_PHONE grant the tap places no call. It only requests the permission
            // with request code 1, and the screen stays open.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                ContactHelper.placeCall(this, phoneNumber);
                // Once a call is placed, the screen closes.
                finish();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
        } else if (id == R.id.tv_callback_message) {
            ContactHelper.sendSms(this, phoneNumber);
        } else if (id == R.id.tv_callback_view_contact) {
            // Opening the contact goes through the ad manager, which is handed
            // ViewContactClickHandler to continue with.
            AdManager.getInstance().showAd(this, new ViewContactClickHandler(this));
        } else if (id == R.id.tv_save_reminder) {
            saveReminder();
        } else if (id == R.id.iv_callback_close) {
            finish();
        }
    }

    private void saveReminder() {
        String message = messageInput.getText().toString().trim();
        // A blank or whitespace-only message stops the save with a toast: nothing is stored and no
        // alarm is set.
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.enter_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The picked hour and minute, today, or tomorrow once that time has passed.
        Calendar reminderTime = (Calendar) calendar.clone();
        // Example: if the calendar holds 09:00 today and it is now 10:00, the reminder is set for
        // 09:00 tomorrow.
        if (reminderTime.getTimeInMillis() <= System.currentTimeMillis()) reminderTime.add(Calendar.DAY_OF_YEAR, 1);
        // The id is the current time, bumped past the previous id when two saves land in the same
        // millisecond: two saves at 1000 get 1000 and 1001. Because it is static, lastTimestamp
        // holds across instances of this screen within one process.
        long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
        lastTimestamp = timestamp;
        // The reminder shows the contact name when one is known, otherwise the number.
        reminderViewModel.insert(new Reminder(timestamp, contactName != null ? contactName : phoneNumber, phoneNumber,
                message, reminderTime.getTimeInMillis(), selectedColor));

        Intent intent = new Intent(this, ReminderReceiver.class);
        intent.putExtra(Constants.PHONE_NUMBER, phoneNumber);
        intent.putExtra(Constants.REMINDER_MESSAGE, message);
        intent.putExtra(Constants.REMINDER_ID, timestamp);
        // PendingIntent matching ignores extras, so this broadcast is identified by
        // ReminderReceiver plus the request code, which is the timestamp narrowed to an int.
        // Cancelling it needs the same pair.
        PendingIntent alarm = PendingIntent.getBroadcast(this, (int) timestamp, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = getSystemService(AlarmManager.class);
        // RTC_WAKEUP takes wall-clock milliseconds, the same base as reminderTime, and wakes the
        // device when the time comes.
        alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime.getTimeInMillis(), alarm);
        // The message field is cleared for the next reminder; the chosen time and colour stay.
        messageInput.setText("");
        Toast.makeText(this, R.string.reminder_saved, Toast.LENGTH_SHORT).show();
    }
}
