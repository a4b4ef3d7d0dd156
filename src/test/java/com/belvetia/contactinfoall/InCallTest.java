/*
 * Plays the platform's telecom side against the app's in-call service and its screens. Each test
 * hands calls to MyInCallService.onCallAdded, takes the intents the service started with
 * nextStarted, builds the screens from them and clicks their views. details, setState, activate
 * and remove change what the app reads and fire its callbacks in telecom's order. setUp first
 * resets the static state of CallHelper, MyInCallService and OutgoingCallActivity. Those statics
 * outlive each test and would otherwise carry calls, a conference flag or a screen instance into
 * the next one. idle advances the main looper by a second, so timers and delayed posts run between
 * steps.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallAdapter;
import android.telecom.ParcelableCall;
import android.telecom.Phone;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.telecom.IInCallAdapter;
import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.service.CallNotificationService;
import com.belvetia.contactinfoall.service.MyInCallService;
import com.belvetia.contactinfoall.ui.activity.CallBackActivity;
import com.belvetia.contactinfoall.ui.activity.IncomingCallActivity;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as the phone's in-call UI: telecom reports calls to MyInCallService (a Call built as
 * telecom builds it, its requests recorded in `telecom`), the screens are started from the
 * intents the service sends, and the results are read from their views and the calls' requests.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallTest {

    private Application app;
    private MyInCallService service;
    /**
     * Kept so a test can destroy the in-call screen once its call has ended.
     */
    private ActivityController<OutgoingCallActivity> outgoing;
    /** What the app asked telecom to do, e.g. "holdCall c1", "conference c2". */
    private final List<String> telecom = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        TestApp.holdDialerRole(app);
        // Every static field the tests depend on is reset before the service is created, since all
        // tests share one process.
        CallHelper.callList.clear();
        CallHelper.connectTimes.clear();
        CallHelper.setConference(false);
        CallHelper.currentCall = CallHelper.lastCurrentCall = null;
        CallHelper.pendingConference = CallHelper.swapInProgress = false;
        MyInCallService.currentCall = null;
        OutgoingCallActivity.instance = null;
        OutgoingCallActivity.isRefreshPending = false;
        // Only onCreate is run. The tests call onCallAdded and onCallRemoved on the service
        // directly, in place of telecom binding to it.
        service = Robolectric.buildService(MyInCallService.class).create().get();
        // Telephony starts off-hook. Tests that need ringing or idle set it themselves.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    }

    @Test
    public void outgoingCallShowsNameStatusTimerAndNotificationAndEnds() {
        Call call = newCall("c1", Call.STATE_DIALING, "+15550101");
        OutgoingCallActivity screen = addOutgoing(call);
        assertEquals("Ann Lee", text(screen, R.id.tv_caller_name));
        assertEquals("+15550101", text(screen, R.id.tv_caller_number));
        assertEquals("Dialing...", text(screen, R.id.tv_call_status));
        // A dialing call shows the status text and hides the timer.
        assertEquals(View.GONE, screen.findViewById(R.id.call_timer).getVisibility());
        // The notification service is run by hand from the last intent the app sent it, because
        // Robolectric only records the start request.
        ServiceController<CallNotificationService> notifier = runNotificationService();
        assertEquals("Ann Lee", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.call_dialing), notification().extras.getString(Notification.EXTRA_TEXT));

        // activate puts the connect time 65 s in the past, so the timer reads about 01:05.
        // startsWith("01:0") accepts 01:00 to 01:09 and leaves a few seconds of slack.
        long connected = activate(call, 65_000);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_call_status).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_timer).getVisibility());
        assertTrue(text(screen, R.id.call_timer), text(screen, R.id.call_timer).startsWith("01:0"));
        // The notification is rebuilt from the newer intent. Its when must equal the connect time
        // returned by activate, not the time it was posted.
        notifier = runNotificationService();
        assertEquals(app.getString(R.string.call_ongoing), notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(connected, notification().when);

        // Ending from the screen must disconnect through telecom, finish the screen and stop the
        // notification service. The notification is gone only once the service is destroyed.
        screen.findViewById(R.id.iv_end_call_main).performClick();
        assertTrue(telecom.contains("disconnectCall c1"));
        assertTrue(screen.isFinishing());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(CallNotificationService.class.getName(), stopped.getComponent().getClassName());
        notifier.destroy();
        assertNull(notification());
    }

    @Test
    public void ringingScreenAnswersRejectsAndCloses() {
        // The phone is ringing for this test until the last step sets it idle.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        Call first = newCall("c1", Call.STATE_RINGING, "+15550101");
        IncomingCallActivity ringing = addRinging(first);
        assertEquals("Ann Lee", text(ringing, R.id.tv_incoming_name));
        assertEquals("+15550101", text(ringing, R.id.tv_incoming_number));
        // Answering sends answerCall, closes the ringing screen and starts the in-call screen.
        // remove then ends the call so the next one starts alone.
        ringing.findViewById(R.id.iv_answer).performClick();
        assertTrue(telecom.contains("answerCall c1"));
        assertTrue(ringing.isFinishing());
        assertNotNull(nextStarted(OutgoingCallActivity.class));
        remove(first);

        Call second = newCall("c2", Call.STATE_RINGING, "+15550199");
        ringing = addRinging(second);
        // A number with no contact shows the number in the name field.
        assertEquals("+15550199", text(ringing, R.id.tv_incoming_name));
        ringing.findViewById(R.id.iv_reject).performClick();
        assertTrue(telecom.contains("rejectCall c2"));
        assertFalse(telecom.contains("answerCall c2"));
        assertTrue(ringing.isFinishing());
        remove(second);

        // The caller hangs up: the service's close broadcast closes the screen.
        Call third = newCall("c3", Call.STATE_RINGING, "+15550104");
        ringing = addRinging(third);
        // remove fires the disconnect and onCallRemoved, and its idle lets the close broadcast
        // arrive. No click is involved.
        remove(third);
        assertTrue(ringing.isFinishing());

        // The phone goes idle.
        ringing = addRinging(newCall("c4", Call.STATE_RINGING, "+15550104"));
        assertFalse(ringing.isFinishing());
        // Setting the shadow telephony state to idle is enough to finish a screen that is still
        // ringing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void holdSwapAndMergeIntoConference() {
        Call ann = newCall("c1", Call.STATE_DIALING, "+15550101");
        OutgoingCallActivity screen = addOutgoing(ann);
        long annConnected = activate(ann, 30_000);
        // The hold button only sends holdCall. The screen shows "On Hold" after setState reports
        // STATE_HOLDING, the answer telecom would give.
        screen.findViewById(R.id.ll_hold).performClick();
        assertTrue(telecom.contains("holdCall c1"));
        setState(ann, Call.STATE_HOLDING);
        assertEquals("On Hold", text(screen, R.id.tv_call_status));
        screen.findViewById(R.id.ll_hold).performClick();
        assertTrue(telecom.contains("unholdCall c1"));
        setState(ann, Call.STATE_ACTIVE);

        // A second call: telecom holds the first one and dials.
        setState(ann, Call.STATE_HOLDING);
        Call carla = newCall("c2", Call.STATE_DIALING, "+15550104");
        service.onCallAdded(carla);
        idle();
        activate(carla, 5_000);
        // With two calls the header follows the newest active call, the main hold button hides and
        // the notification intent carries that call's number. The list shows both calls: the held
        // row with a status and a swap button, and the active row with a running chronometer and
        // neither.
        assertEquals("Carla Diaz", text(screen, R.id.tv_caller_name));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_hold).getVisibility());
        assertEquals("+15550104", lastNotificationIntent().getStringExtra("phone_number"));
        List<View> rows = rows(screen);
        assertEquals(2, rows.size());
        assertEquals("Ann Lee", text(rows.get(0), R.id.tv_caller_name));
        assertEquals("On Hold", text(rows.get(0), R.id.tv_status));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_swap).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.chronometer).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_swap).getVisibility());

        // Cleared so that the next assertion sees exactly the requests of one swap, in order.
        telecom.clear();
        rows.get(0).findViewById(R.id.iv_swap).performClick();
        // Swap holds the active call before unholding the held one, so the app never asks for two
        // active calls.
        assertEquals(List.of("holdCall c2", "unholdCall c1"), telecom);
        setState(carla, Call.STATE_HOLDING);
        setState(ann, Call.STATE_ACTIVE);
        assertEquals("Ann Lee", text(screen, R.id.tv_caller_name));
        // After the swap the notification follows the now-active first call and keeps its own
        // connect time from 30 s back, not the second call's.
        runNotificationService();
        assertEquals("Ann Lee", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(annConnected, notification().when);

        rows = rows(screen);
        // Merge is offered on the held call's row, not the active one's. Clicking it sends
        // "conference" for the held call.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_merge).getVisibility());
        rows.get(1).findViewById(R.id.iv_merge).performClick();
        idle();
        assertTrue(telecom.contains("conference c2"));
        // The conference state is set without waiting for any telecom callback. The header shows
        // the conference title and the participant count, and no row offers merge any more.
        assertTrue(CallHelper.isConference());
        assertEquals(app.getString(R.string.conference_call), text(screen, R.id.tv_caller_name));
        assertEquals("2 participants", text(screen, R.id.tv_caller_number));
        rows = rows(screen);
        assertEquals(2, rows.size());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_merge).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_merge).getVisibility());

        // Ending one of two participants ends the conference.
        rows.get(1).findViewById(R.id.iv_call_end).performClick();
        idle();
        assertTrue(telecom.contains("disconnectCall c2"));
        assertFalse(CallHelper.isConference());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_calls).getVisibility());
        assertEquals("Ann Lee", text(screen, R.id.tv_caller_name));
    }

    @Test
    public void mergeIsRefusedBeyondFiveCalls() {
        OutgoingCallActivity screen = null;
        // Six calls are added and connected one by one. Every call but the last is then held,
        // leaving one active call and five held.
        for (int i = 1; i <= 6; i++) {
            Call call = newCall("c" + i, Call.STATE_DIALING, "+1555020" + i);
            if (screen == null) screen = addOutgoing(call); else service.onCallAdded(call);
            idle();
            activate(call, 1_000);
            if (i < 6) setState(call, Call.STATE_HOLDING);
        }
        List<View> rows = rows(screen);
        assertEquals(6, rows.size());
        // With six calls open, merging is refused with a toast before any request reaches telecom,
        // and the conference flag stays off.
        rows.get(0).findViewById(R.id.iv_merge).performClick();
        assertEquals("Maximum conference participants reached", ShadowToast.getTextOfLatestToast());
        assertFalse(telecom.toString(), telecom.toString().contains("conference"));
        assertFalse(CallHelper.isConference());
    }

    /**
     * A conference is up and a third call connects before telecom reports anyone held: merging
     * that active call asks telecom to hold it and join it at once, without stalling the screen.
     */
    @Test
    public void mergingAnActiveCallWithNoneHeldDoesNotStallTheScreen() {
        // Builds a two-call conference, then reports the first call active again and connects a
        // third, so that no call is held when the merge is tapped.
        Call ann = newCall("c1", Call.STATE_DIALING, "+15550101");
        OutgoingCallActivity screen = addOutgoing(ann);
        activate(ann, 30_000);
        setState(ann, Call.STATE_HOLDING);
        Call carla = newCall("c2", Call.STATE_DIALING, "+15550104");
        service.onCallAdded(carla);
        idle();
        activate(carla, 5_000);
        rows(screen).get(0).findViewById(R.id.iv_merge).performClick();
        idle();
        assertTrue(CallHelper.isConference());
        setState(ann, Call.STATE_ACTIVE);
        Call bob = newCall("c3", Call.STATE_DIALING, "+15550102");
        service.onCallAdded(bob);
        idle();
        activate(bob, 1_000);

        telecom.clear();
        // Times the click itself: it must return within 0.5 s, so the screen may not block the
        // main thread waiting for the hold to be confirmed.
        long start = System.nanoTime();
        rows(screen).get(2).findViewById(R.id.iv_merge).performClick();
        assertTrue("the screen waited", System.nanoTime() - start < 500_000_000L);
        // Exactly two requests for the third call, hold then conference, in this order.
        assertEquals(List.of("holdCall c3", "conference c3"), telecom);
    }

    @Test
    public void speakerEarpieceAndBluetoothRoutes() {
        Call call = newCall("c1", Call.STATE_DIALING, "+15550101");
        OutgoingCallActivity screen = addOutgoing(call);
        activate(call, 1_000);
        View speaker = screen.findViewById(R.id.ll_speaker);
        // Without Bluetooth the speaker button toggles between the speaker and the
        // wired-or-earpiece route, and the service's audio state records the route the app chose.
        speaker.performClick();
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());
        speaker.performClick();
        assertEquals(CallAudioState.ROUTE_WIRED_OR_EARPIECE, service.getCallAudioState().getRoute());

        // With Bluetooth there, the speaker button opens the route sheet.
        shadowOf(service).setSupportedRouteMask(CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER
                | CallAudioState.ROUTE_BLUETOOTH);
        // Each pair is a sheet row id and the route that row must set. Every pick also closes the
        // sheet, so each round reopens it with a fresh click.
        int[][] choices = {{R.id.tv_route_bluetooth, CallAudioState.ROUTE_BLUETOOTH},
                {R.id.tv_route_speaker, CallAudioState.ROUTE_SPEAKER},
                {R.id.tv_route_earpiece, CallAudioState.ROUTE_WIRED_OR_EARPIECE}};
        for (int[] choice : choices) {
            speaker.performClick();
            assertTrue(screen.audioRouteDialog.isShowing());
            screen.audioRouteDialog.findViewById(choice[0]).performClick();
            assertEquals(choice[1], service.getCallAudioState().getRoute());
            assertFalse(screen.audioRouteDialog.isShowing());
        }
    }

    @Test
    public void afterCallScreenOpensWhenTheLastCallEndsIfSwitchedOn() {
        Call call = newCall("c1", Call.STATE_DIALING, "+15550101");
        OutgoingCallActivity screen = addOutgoing(call);
        activate(call, 10_000);
        // The hang-up, with the setting at its default, must start the after-call screen exactly
        // once. The second nextStarted finds no duplicate left in the queue.
        hangUp(call);
        assertTrue(screen.isFinishing());
        Intent callBack = nextStarted(CallBackActivity.class);
        assertNotNull(callBack);
        assertNull("after-call screen opened twice", nextStarted(CallBackActivity.class));
        CallBackActivity after = Robolectric.buildActivity(CallBackActivity.class, callBack).setup().get();
        assertEquals("Ann Lee", text(after, R.id.tv_callback_name));
        // The first in-call screen is destroyed so that the second call starts with no live
        // in-call screen.
        outgoing.destroy();

        // Switches off the "is_call_back_screen" setting in "app_settings", which must stop the
        // after-call screen on the next hang-up.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("is_call_back_screen", false).commit();
        // hangUp left the phone idle, so it is set off-hook again for the second call.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        call = newCall("c2", Call.STATE_DIALING, "+15550101");
        screen = addOutgoing(call);
        activate(call, 10_000);
        hangUp(call);
        assertTrue(screen.isFinishing());
        assertNull(nextStarted(CallBackActivity.class));
    }

    // ---- telecom as the platform drives it ----

    private Call newCall(String id, int state, String number) {
        // Every request the app makes through the call's adapter arrives here and is recorded as
        // the method name plus its first argument, the call id in these tests. It returns null for
        // every method.
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[] {IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(method.getName() + " " + args[0]);
                    return null;
                });
        // Call's constructor is not public, so it is called by reflection with no Phone, this
        // call's id, the recording adapter and this app's package name.
        Call call = ReflectionHelpers.callConstructor(Call.class, from(Phone.class, null), from(String.class, id),
                from(InCallAdapter.class, new InCallAdapter(adapter)), from(String.class, app.getPackageName()),
                from(int.class, 35));
        // The details carry the number and state the app reads, and the shadow state is set too,
        // so both sources agree from the start.
        details(call, state, number, 0);
        shadowOf(call).setState(state);
        return call;
    }

    private static void details(Call call, int state, String number, long connectTime) {
        // A fresh ParcelableCall each time, with empty lists for canned responses, child ids and
        // conferenceable ids, and with all audio routes supported. The connect time stays 0 until
        // activate supplies one.
        ParcelableCall parcel = new ParcelableCall.ParcelableCallBuilder().setId(shadowOf(call).getId())
                .setState(state).setHandle(Uri.fromParts("tel", number, null))
                .setConnectTimeMillis(connectTime).setCannedSmsResponses(new ArrayList<>())
                .setChildCallIds(new ArrayList<>()).setConferenceableCallIds(new ArrayList<>())
                .setSupportedAudioRoutes(CallAudioState.ROUTE_ALL).createParcelableCall();
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(parcel));
    }

    private void setState(Call call, int state) {
        // Stores the state, then fires the registered callbacks, then idles a second so the app's
        // reaction runs before the next assertion.
        shadowOf(call).setState(state);
        shadowOf(call).triggerStateChanged(state);
        idle();
    }

    /** Telecom connects the call, `agoMillis` before now. */
    private long activate(Call call, long agoMillis) {
        // Example: agoMillis 65_000 gives a connect time 65 s before now. The details are rebuilt
        // with that time and the number the app already reads, before the state change fires, so
        // the callbacks see both at once.
        long connectTime = System.currentTimeMillis() - agoMillis;
        details(call, Call.STATE_ACTIVE, CallHelper.getNumber(call), connectTime);
        setState(call, Call.STATE_ACTIVE);
        return connectTime;
    }

    private void remove(Call call) {
        // In telecom's order, the call first turns disconnected and is then removed from the
        // service.
        setState(call, Call.STATE_DISCONNECTED);
        service.onCallRemoved(call);
        idle();
    }

    /** The other side hangs up the last call: telecom removes it and the phone goes idle. */
    private void hangUp(Call call) {
        remove(call);
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Runs whatever the app posts in reaction to the idle phone state.
        idle();
    }

    private OutgoingCallActivity addOutgoing(Call call) {
        // The service itself must have started the in-call screen. The screen is built from that
        // intent, and its controller is kept in outgoing.
        service.onCallAdded(call);
        Intent intent = nextStarted(OutgoingCallActivity.class);
        assertNotNull("in-call screen not started", intent);
        outgoing = Robolectric.buildActivity(OutgoingCallActivity.class, intent).setup();
        idle();
        return outgoing.get();
    }

    private IncomingCallActivity addRinging(Call call) {
        service.onCallAdded(call);
        Intent intent = nextStarted(IncomingCallActivity.class);
        assertNotNull("ringing screen not started", intent);
        IncomingCallActivity screen = Robolectric.buildActivity(IncomingCallActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    // ---- reading the results ----

    private Intent nextStarted(Class<?> screen) {
        // Takes started intents off the queue until one names the wanted screen. Intents for other
        // screens, or with no component, are consumed on the way, and the result is null when the
        // queue runs out.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    private Intent lastNotificationIntent() {
        Intent last = null;
        // Takes the last of all intents started for the notification service, since each change
        // may send a new one. Returns null when none was sent.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(CallNotificationService.class.getName())) last = intent;
        }
        return last;
    }

    /** Runs the notification service with the last intent the app sent it, as Android would. */
    private ServiceController<CallNotificationService> runNotificationService() {
        // create then startCommand, with flags 0 and start id 1, runs onCreate and onStartCommand
        // as a single start would.
        return Robolectric.buildService(CallNotificationService.class, lastNotificationIntent()).create().startCommand(0, 1);
    }

    private Notification notification() {
        // Reads the notification posted under the service's fixed id. It is null once that
        // notification is cancelled.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(CallNotificationService.NOTIFICATION_ID);
    }

    /**
     * Asserts the call list is visible, then measures and lays it out at 1000x3000 px so that its
     * rows are bound. That height holds the six rows mergeIsRefusedBeyondFiveCalls counts.
     */
    private static List<View> rows(OutgoingCallActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_calls);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(Object where, int id) {
        // Searches under a view or a whole activity. Any other kind of where fails the cast.
        View view = where instanceof View ? ((View) where).findViewById(id) : ((android.app.Activity) where).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // idleFor moves the looper clock forward one second and runs everything due by then.
        // Unlike a plain idle, this also runs delayed posts and timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

