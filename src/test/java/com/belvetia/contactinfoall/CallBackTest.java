/*
 * Robolectric tests of the after-call screen, opened with a phone_number extra. They cover the
 * caller's name, the message, call and view-contact actions, and call-back reminders set through
 * the time pickers, colour list and message field. Reminders are stored in the background, so
 * tests poll the list with DialerTest.waitFor and lay it out at 1080 by 1920 before reading rows.
 * Each saved reminder must schedule one AlarmManager alarm whose intent carries the message.
 * Deleting the reminder cancels that alarm, and firing it through the manifest receiver posts a
 * notification and removes the reminder.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import com.belvetia.contactinfoall.ui.activity.ViewContactActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import stubs.providers.AndroidProviders;

/** The after-call screen and its call-back reminders (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class CallBackTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
    }

    @Test
    public void showsWhoTheCallWasWithAndItsActions() {
        // The returned id is what the view-contact action must pass on as its contact_id extra, in
        // string form.
        long id = AndroidProviders.addContact(app, "Dana Fox", false, "+15550150");
        CallBackActivity screen = openAfterCall("+15550150");
        // A known number shows the contact's name in place of the number.
        assertEquals("Dana Fox", text(screen, R.id.tv_callback_name));
        screen.findViewById(R.id.tv_callback_message).performClick();
        // The message action starts ACTION_SENDTO with the plain number as the data's
        // scheme-specific part.
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("+15550150", sms.getData().getSchemeSpecificPart());
        screen.findViewById(R.id.tv_callback_view_contact).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the ad gate (no fill)
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(String.valueOf(id), contact.getStringExtra("contact_id"));
        // Opening the contact also closes the after-call screen.
        assertTrue(screen.isFinishing());

        CallBackActivity unknown = openAfterCall("+15550177");
        // An unknown number shows the number itself as the name and hides the view-contact action.
        assertEquals("+15550177", text(unknown, R.id.tv_callback_name));
        assertEquals(View.GONE, unknown.findViewById(R.id.tv_callback_view_contact).getVisibility());
        unknown.findViewById(R.id.tv_callback_call).performClick();
        // The call action places the call through TelecomManager, read back here as the last
        // outgoing call, and then closes the screen.
        assertEquals("+15550177", shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall()
                .address.getSchemeSpecificPart());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void twoSavedRemindersAreListedInTimeOrder() {
        CallBackActivity screen = openAfterCall("+15550101");
        // The pickers open on a time, read here as the base: one reminder uses it and the other is
        // two hours later.
        int hour = picker(screen, R.id.np_hour).getValue();
        int minute = picker(screen, R.id.np_minute).getValue();

        // % 24 wraps past midnight, e.g. base 23 gives 1; the test still expects the base-time
        // reminder first.
        type(screen, R.id.np_hour, (hour + 2) % 24);
        type(screen, R.id.np_minute, 0);
        // The later reminder is saved first, so the list order must come from the time, not the
        // save order.
        save(screen, "later");
        type(screen, R.id.np_hour, hour);
        type(screen, R.id.np_minute, minute);
        // Colour index 2 is expected to give the row card #4CAF50.
        pickColour(screen, 2);
        save(screen, "sooner");

        RecyclerView list = screen.findViewById(R.id.rv_reminders);
        // Saving is asynchronous, so the test waits for both rows before laying the list out.
        DialerTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        assertEquals("sooner", rowText(list, 0, R.id.tv_reminder_message));
        // The time text must end in HH:mm, e.g. 09:05, whatever comes before it.
        assertTrue(rowText(list, 0, R.id.tv_time).endsWith(String.format("%02d:%02d", hour, minute)));
        assertEquals(Color.parseColor("#4CAF50"), ((CardView) list.getChildAt(0).findViewById(R.id.iv_card))
                .getCardBackgroundColor().getDefaultColor());
        assertEquals("later", rowText(list, 1, R.id.tv_reminder_message));
        assertTrue(rowText(list, 1, R.id.tv_time).endsWith(String.format("%02d:00", (hour + 2) % 24)));
        // Each saved reminder schedules its own alarm.
        assertEquals(2, alarms().getScheduledAlarms().size());
    }

    @Test
    public void deletingAReminderCancelsItsAlarm() {
        CallBackActivity screen = openAfterCall("+15550102");
        // Both reminders use the same default time, so the test records which one lands at row 0
        // instead of assuming it.
        save(screen, "first");
        save(screen, "second");
        RecyclerView list = screen.findViewById(R.id.rv_reminders);
        DialerTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        String deleted = rowText(list, 0, R.id.tv_reminder_message);

        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        DialerTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        String kept = rowText(list, 0, R.id.tv_reminder_message);
        assertTrue(!kept.equals(deleted));
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        // The remaining alarm's saved intent must carry the kept message, which shows the deleted
        // reminder's alarm was the one cancelled.
        assertEquals(kept, shadowOf(left.get(0).operation).getSavedIntent().getStringExtra("reminder_message"));
    }

    @Test
    public void firingTheAlarmPostsTheReminder() throws Exception {
        CallBackActivity screen = openAfterCall("+15550104");
        save(screen, "ask about the invoice");
        RecyclerView list = screen.findViewById(R.id.rv_reminders);
        DialerTest.waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The alarm's broadcast goes to the receiver the manifest names for it (Robolectric only
        // delivers to receivers registered in code, so it is handed over here as Android would).
        Intent fired = shadowOf(alarms().getScheduledAlarms().get(0).operation).getSavedIntent();
        // Exactly one manifest receiver must match the alarm intent; it is then built by
        // reflection through its no-argument constructor.
        List<ResolveInfo> takers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(1, takers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(takers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, fired);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The title only has to include the name of the contact seeded for +15550104, so contains
        // is used.
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)).contains("Carla Diaz"));
        assertEquals("ask about the invoice", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Firing also deletes the reminder, seen as the list emptying.
        DialerTest.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    private CallBackActivity openAfterCall(String number) {
        // setup runs the whole lifecycle to a visible activity, with phone_number as the only
        // extra.
        Intent intent = new Intent(app, CallBackActivity.class).putExtra("phone_number", number);
        return Robolectric.buildActivity(CallBackActivity.class, intent).setup().get();
    }

    private static NumberPicker picker(CallBackActivity screen, int id) {
        return screen.findViewById(id);
    }

    /** Types a value into the picker's field, then moves on, as a user setting the time does. */
    private static void type(CallBackActivity screen, int pickerId, int value) {
        NumberPicker picker = picker(screen, pickerId);
        EditText field = null;
        // The picker's text field is found among its children; the last EditText found is used.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) field = (EditText) picker.getChildAt(i);
        }
        // The field is focused, typed into, then left by focusing the message field, because
        // NumberPicker takes a typed value when its field loses focus; the assert checks it did.
        field.requestFocus();
        field.setText(String.valueOf(value));
        screen.findViewById(R.id.et_reminder_message).requestFocus();
        assertEquals(value, picker.getValue());
    }

    private static void pickColour(CallBackActivity screen, int index) {
        RecyclerView colours = screen.findViewById(R.id.rv_reminder_colors);
        // The colour list has no child views to click until it is laid out.
        layOut(colours);
        colours.getChildAt(index).performClick();
    }

    private static void save(CallBackActivity screen, String message) {
        ((EditText) screen.findViewById(R.id.et_reminder_message)).setText(message);
        // Saves with whatever time the pickers hold at that moment.
        screen.findViewById(R.id.tv_save_reminder).performClick();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private static String text(CallBackActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void layOut(ViewGroup view) {
        // A fixed EXACTLY measure and layout give the RecyclerView room to create its rows without
        // a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
