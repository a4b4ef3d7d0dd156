/*
 * Exercises the dial pad screen and the keypad tab under Robolectric: typing and editing the
 * number, DTMF tones, contact suggestions, placing calls, the permission flow and opening the
 * contact editor. Calls are checked through the call records of ShadowTelecomManager, read via
 * telecom(), rather than through a started intent. openDialer resolves its intent through the
 * package manager, so the manifest's intent filters are tested too; press clicks keys and then
 * idles, and waitFor polls for results produced off the main thread.
 */
package com.belvetia.contactinfoall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvetia.contactinfoall.ui.activity.AddEditContactActivity;
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;
import com.belvetia.contactinfoall.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The dial pad (issue 6): keys, tones, suggestions, calling and adding a contact. */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    /**
     * Set in setUp; used for permissions, system services and the starts it records.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestApp.seed(app);
        TestApp.pastFirstRun(app);
        // Granted for every test; the call and contacts permissions are denied only in the tests
        // that need it.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
    }

    @Test
    public void typedNumberIsCalledFromTheMainScreensAddButton() {
        // With no tab tapped, the main screen's add button starts the dialer activity, unlike the
        // same id on the Contacts tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.addButton).performClick();
        // The application's shadow records starts from any activity, so the dialer's intent is
        // read here.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CallDialerActivity.class.getName(), opened.getComponent().getClassName());
        CallDialerActivity dialer = Robolectric.buildActivity(CallDialerActivity.class, opened).setup().get();

        press(dialer, R.id.num5, R.id.num5, R.id.num5, R.id.num1, R.id.num2);
        // The pc button places the call for the typed digits.
        dialer.findViewById(R.id.pc).performClick();

        ShadowTelecomManager.OutgoingCallRecord call = telecom().getLastOutgoingCall();
        assertNotNull("no call placed", call);
        assertEquals("tel", call.address.getScheme());
        // The tel: address carries the digits exactly as typed, with no formatting.
        assertEquals("55512", call.address.getSchemeSpecificPart());
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void keypadTabTypesDeletesAndCalls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f0" is
        // the first page.
        View page = main.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        // Keys 1, 2, delete, 3 build "1", "12", "1", then "13".
        for (int key : new int[]{R.id.keypad_1, R.id.keypad_2, R.id.keypad_delete, R.id.keypad_3}) {
            page.findViewById(key).performClick();
        }
        assertEquals("13", ((TextView) page.findViewById(R.id.keypad_number)).getText().toString());
        page.findViewById(R.id.keypad_call).performClick();
        assertEquals("13", telecom().getLastOutgoingCall().address.getSchemeSpecificPart());
    }

    @Test
    public void typingPartOfAContactsNumberSuggestsItAndTappingCallsIt() {
        CallDialerActivity dialer = openDialer(new Intent(Intent.ACTION_DIAL));
        RecyclerView list = dialer.findViewById(R.id.rv_contacts);

        // 0104 is part of Carla Diaz's +15550104, so she is the only suggestion.
        press(dialer, R.id.num0, R.id.num1, R.id.num0, R.id.num4);
        // The suggestions load asynchronously, so the test waits until the adapter holds exactly
        // one.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list is laid out by hand so the RecyclerView creates the row view read below.
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("Carla Diaz", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.performClick();
        ShadowTelecomManager.OutgoingCallRecord call = telecom().getLastOutgoingCall();
        assertNotNull("tapping the suggestion placed no call", call);
        // The call goes to the contact's stored number, not to the typed digits.
        assertEquals("+15550104", call.address.getSchemeSpecificPart());

        // Dragging the suggestions slides the dial pad away; its button brings it back.
        long now = SystemClock.uptimeMillis();
        // A 200 pixel upward drag within 50 ms counts as scrolling the suggestions; the idle after
        // it lets the pad's slide finish.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, dialer.findViewById(R.id.dialpad).getVisibility());
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.pd).getVisibility());
        dialer.findViewById(R.id.pd).performClick();
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.dialpad).getVisibility());
        assertEquals(View.GONE, dialer.findViewById(R.id.pd).getVisibility());
    }

    @Test
    public void callingWithoutThePermissionAsksFirstAndCallsOnceGranted() {
        // With CALL_PHONE denied, the call button must ask for it instead of calling.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        CallDialerActivity dialer = openDialer(new Intent(Intent.ACTION_DIAL));
        press(dialer, R.id.num4, R.id.num2);
        dialer.findViewById(R.id.pc).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(dialer).getLastRequestedPermission();
        assertNotNull("no permission asked", asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        assertTrue(telecom().getAllOutgoingCalls().isEmpty());
        // Nothing is called and the screen stays open while the request is pending.
        assertFalse(dialer.isFinishing());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all 0, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        dialer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The pending number 42 is called once the grant arrives, and then the screen finishes.
        assertEquals("42", telecom().getLastOutgoingCall().address.getSchemeSpecificPart());
        assertTrue(dialer.isFinishing());
    }

    /** Contacts refused: the number stays, nothing is searched, and the screen asks only once. */
    @Test
    public void refusedContactsAreAskedForOnceAndNotSearched() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // The tel: data prefills the field with 0104; setClass pins the component so no resolving
        // is needed.
        Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0104")).setClass(app, CallDialerActivity.class);
        ActivityController<CallDialerActivity> controller = Robolectric.buildActivity(CallDialerActivity.class, tel).setup();
        CallDialerActivity dialer = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dialer).getLastRequestedPermission();
        // The contacts request is expected to use request code 2.
        assertEquals(2, asked.requestCode);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        dialer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        // Pausing and resuming would ask again if the refusal were not remembered; assertSame
        // shows no new request was made.
        controller.pause().resume();
        assertSame(asked, shadowOf(dialer).getLastRequestedPermission());
        assertEquals("0104", text(dialer.findViewById(R.id.et_number)));
        // No suggestions appear, since contacts cannot be read.
        assertEquals(0, ((RecyclerView) dialer.findViewById(R.id.rv_contacts)).getAdapter().getItemCount());
    }

    @Test
    public void addContactOpensTheEditorWithTheNumber() {
        CallDialerActivity dialer = openDialer(new Intent(Intent.ACTION_DIAL));
        press(dialer, R.id.num7, R.id.num7, R.id.num8);
        dialer.findViewById(R.id.add_contact).performClick();
        // Idling lets the editor's start be recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(app).getNextStartedActivity();
        assertNotNull("the editor was not opened", editor);
        assertEquals(AddEditContactActivity.class.getName(), editor.getComponent().getClassName());
        // The typed digits travel to the editor in the contact_number extra.
        assertEquals("778", editor.getStringExtra("contact_number"));
        // The editor must build from that intent without throwing.
        Robolectric.buildActivity(AddEditContactActivity.class, editor).setup();
    }

    /** The keypad's own rules: tel: prefill, cursor insert, "+", delete, clear, limit, empty call. */
    @Test
    public void keypadEditsAtTheCursorWithinItsRules() {
        CallDialerActivity dialer = openDialer(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123")));
        EditText field = dialer.findViewById(R.id.et_number);
        assertEquals("123", text(field));

        press(dialer, R.id.num9);
        // A prefilled number puts the cursor at its end, so 9 is appended.
        assertEquals("the prefilled number leaves the cursor at its end", "1239", text(field));
        // A long press on 0 enters "+".
        dialer.findViewById(R.id.num0).performLongClick();
        assertEquals("1239+", text(field));

        // With the cursor at 1, 5 goes in at index 1, giving "15239+".
        field.setSelection(1);
        press(dialer, R.id.num5);
        assertEquals("15239+", text(field));
        // pb deletes the character before the cursor, and the cursor moves back to 1.
        dialer.findViewById(R.id.pb).performClick();
        assertEquals("1239+", text(field));
        assertEquals(1, field.getSelectionStart());

        // A long press on pb clears the whole field.
        dialer.findViewById(R.id.pb).performLongClick();
        assertEquals("", text(field));
        // An empty number places no call and keeps the screen open.
        dialer.findViewById(R.id.pc).performClick();
        assertTrue("an empty number is not called", telecom().getAllOutgoingCalls().isEmpty());
        assertFalse(dialer.isFinishing());

        // 45 presses stop at the 40-character limit.
        for (int i = 0; i < 45; i++) press(dialer, R.id.num8);
        assertEquals(40, text(field).length());
    }

    @Test
    public void keysPlayTheirToneUnlessTheRingerIsSilent() {
        CallDialerActivity dialer = openDialer(new Intent(Intent.ACTION_DIAL));
        // Reset after opening, so only the key presses below are counted.
        ShadowToneGenerator.reset();
        press(dialer, R.id.num5, R.id.hnum);
        dialer.findViewById(R.id.num0).performLongClick();
        // 5 and # each play a tone but the long-press "+" plays none, so there are two tones.
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(ToneGenerator.TONE_DTMF_5, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(1).type());

        // A silent ringer stops tones; 7 is still typed, giving "5#+7".
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        press(dialer, R.id.num7);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("5#+7", text(dialer.findViewById(R.id.et_number)));
    }

    private CallDialerActivity openDialer(Intent intent) {
        // Fails unless the manifest routes this action and data to CallDialerActivity.
        ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + intent, handler);
        assertEquals(CallDialerActivity.class.getName(), handler.activityInfo.name);
        // The resolved class is written into the intent so buildActivity gets an explicit
        // component.
        intent.setClassName(app, handler.activityInfo.name);
        return Robolectric.buildActivity(CallDialerActivity.class, intent).setup().get();
    }

    private static void press(Activity screen, int... keys) {
        for (int key : keys) screen.findViewById(key).performClick();
        // One idle after all clicks runs the work the keys posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowTelecomManager telecom() {
        // The shadow of the system TelecomManager records each outgoing call the app places.
        return shadowOf(app.getSystemService(TelecomManager.class));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void layOut(View view) {
        // An exact size so the RecyclerView lays out and creates its child rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 150 tries with 20 ms real sleeps, about three seconds, idling each time so posted
        // results get delivered.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt keeps the flag set instead of ending the wait.
                Thread.currentThread().interrupt();
            }
        }
        // One last idle, then the condition must hold or the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
