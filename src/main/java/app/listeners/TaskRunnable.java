/*
 * Runs one of several deferred jobs, chosen by the type number and applied to a target of the
 * class that branch casts to; several types do nothing. Some branches post this same instance
 * again through a Handler or postOnAnimation, which turns a single Runnable into a polling or
 * animation loop that lasts until a flag on the target stops it. Type 3 reads the call log twice
 * to build two groupings by day, then hands them to CallFragment for filtering and search. Type 10
 * blocks its thread on a ReferenceQueue until interrupted.
 */
package app.listeners;


import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import autoscroll.ListAutoScroller;
import autoscroll.ScrollRamp;

import calllog.CallLogUtils;

import app.contacts2.CallFragment;
import app.contacts2.SearchTextWatcher;

import com.belvetia.contactinfoall.helper.StringHelper;
import com.belvetia.contactinfoall.helper.VolumeWatcher;
import com.belvetia.contactinfoall.model.CallLogItem;
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import data.ActiveResources;



import recycler.ScrollbarController;

import references.TrackedReference;



import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;

import widget.HoverListView;





// Runs one of several deferred tasks, chosen by type.
public final class TaskRunnable implements Runnable {
/**
 * Chooses the branch in run(); it is fixed for the life of the instance, so a reposted instance
 * repeats the same job.
 */
public final int type;


/**
 * The type selects the branch in run(), and target must be of the class that branch casts to. A
 * mismatched pair fails with ClassCastException when run() executes, not here.
 */
public TaskRunnable(   Object target, int type) {

    this.type = type;
    this.target = target;
}
public final Object target;

@Override
public final void run() {

    switch (this.type) {
        case 0:
            TextInputLayout inputLayout = (TextInputLayout) this.target;
            View view = inputLayout.findViewById(com.google.android.material.R.id.text_input_end_icon);
            // Clicks the layout's end icon as if the user had tapped it, then skips any
            // pressed-state drawable animation so the icon shows its final state at once.
            view.performClick();
            view.jumpDrawablesToCurrentState();
            break;
        case 1:
            CallDialerActivity callDialerActivity = (CallDialerActivity) this.target;
            callDialerActivity.stopTone();
            break;
        case 2:
            OutgoingCallActivity outgoingCallActivity = (OutgoingCallActivity) this.target;
            // Reschedules itself every second for as long as the activity holds a call, and stops
            // as soon as call is null; beyond the rescheduling, this branch does no other work.
            if (outgoingCallActivity.call != null)
                outgoingCallActivity.handler.postDelayed(this, 1000L);
            break;
        case 3:
            // The call log is read twice: first grouped by consecutive number and type, then by contact name.
            CallFragment callFragment = (CallFragment) this.target;
            Context context = callFragment.requireContext();
            LinkedHashMap consecutiveGroups = new LinkedHashMap();

            HashMap  contactNames = CallLogUtils.loadContactNames(context);
            String[] projection = {"number", "date", "duration", "type"};
            // Rows come newest first, so each LinkedHashMap keeps its day keys in order from the
            // latest day to the oldest.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                    long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    int typeCode = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                    if (number != null && !number.trim().isEmpty()) {
                        // Keeps only digits and strips one leading "91" for the contact lookup;
                        // for example "+91 98765 43210" becomes "9876543210", and a number with no
                        // matching contact keeps its raw form as the display name.
                        String digits = number.replaceAll("[^0-9]", "").replaceFirst("^91", "");
                        String displayName = (String) contactNames.getOrDefault(digits, number);
                        String dateKey = CallLogUtils.formatDate(date);
                        String timeText = CallLogUtils.formatTime(date);
                        String durationText = CallLogUtils.formatDuration(typeCode, duration);

                        String callType = switch (typeCode) {
                            case 1 -> "Incoming";
                            case 2 -> "Outgoing";
                            case 3 -> "Missed Call";
                            case 5 -> "Rejected";
                            default -> "Unknown";
                        };
                        CallLogItem item = new CallLogItem(displayName, number, callType, durationText, timeText, 1);
                        // computeIfAbsent-style setup: each day key gets its list the first time a
                        // call on that day is seen.
                        if (!consecutiveGroups.containsKey(dateKey)) {
                            consecutiveGroups.put(dateKey, new ArrayList());
                        }
                        ArrayList dayItems = (ArrayList) consecutiveGroups.get(dateKey);
                        // A call merges only with the entry added just before it in that day's
                        // list, and only when number and call type both match; three calls in a
                        // row from one number give a single entry with count 3, while an
                        // interrupting call from another number starts a new entry.
                        if (!dayItems.isEmpty() && ((CallLogItem) dayItems.get(dayItems.size() - 1)).getNumber().equals(number) && ((CallLogItem) dayItems.get(dayItems.size() - 1)).getCallType().equals(callType)) {
                            CallLogItem lastItem = (CallLogItem) dayItems.get(dayItems.size() - 1);
                            lastItem.setCount(lastItem.getCount() + 1);
                        } else {
                            dayItems.add(item);
                        }
                    }
                }
                cursor.close();
            }
            // The grouping by consecutive calls is stored on the fragment, while the grouping by
            // name stays local and is passed to the filter and to the text watcher.
            callFragment.callLogGroups = consecutiveGroups;
            Context context2 = callFragment.requireContext();
            LinkedHashMap nameGroups = new LinkedHashMap();

            HashMap  contactNames2 = CallLogUtils.loadContactNames(context2);
            String[] projection2 = {"number", "date", "duration", "type"};
            Cursor cursor2 = context2.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection2, null, null, "date DESC");
            if (cursor2 != null) {
                while (cursor2.moveToNext()) {
                    String number2 = cursor2.getString(cursor2.getColumnIndexOrThrow("number"));
                    long date2 = cursor2.getLong(cursor2.getColumnIndexOrThrow("date"));
                    int duration2 = cursor2.getInt(cursor2.getColumnIndexOrThrow("duration"));
                    int typeCode2 = cursor2.getInt(cursor2.getColumnIndexOrThrow("type"));
                    if (number2 != null && !number2.trim().isEmpty()) {
                        String digits2 = number2.replaceAll("[^0-9]", "").replaceFirst("^91", "");
                        String displayName2 = (String) contactNames2.getOrDefault(digits2, number2);
                        String dateKey2 = CallLogUtils.formatDate(date2);
                        String timeText2 = CallLogUtils.formatTime(date2);
                        String durationText2 = CallLogUtils.formatDuration(typeCode2, duration2);
                        // Same mapping from type code to label as the switch above, with any
                        // unlisted code giving "Unknown".
                        String callType2 = typeCode2 != 1 ? typeCode2 != 2 ? typeCode2 != 3 ? typeCode2 != 5 ? "Unknown" : "Rejected" : "Missed Call" : "Outgoing" : "Incoming";
                        CallLogItem item2 = new CallLogItem(displayName2, number2, callType2, durationText2, timeText2, 1);
                        if (!nameGroups.containsKey(dateKey2)) {
                            nameGroups.put(dateKey2, new ArrayList());
                        }
                        ArrayList dayItems2 = (ArrayList) nameGroups.get(dateKey2);
                        // Within a day, every call with the same display name joins the first
                        // entry with that name, whatever its number or call type and wherever it
                        // falls in the list; only a name not yet seen adds a new item.
                        if (dayItems2 != null) {
                            Iterator it = dayItems2.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    CallLogItem existing = (CallLogItem) it.next();
                                    if (TextUtils.equals(existing.getName(), displayName2)) {
                                        existing.setCount(existing.getCount() + 1);
                                        break;
                                    }
                                } else {
                                    dayItems2.add(item2);
                                    break;
                                }
                            }
                        }
                    }
                }
                cursor2.close();
            }
            // With an empty search box the list shows the consecutive grouping; any query is
            // applied to the name grouping instead.
            String query = callFragment.binding.searchInput.getText().toString();
            if (query.isEmpty()) {
                callFragment.filterCallLog("", callFragment.callLogGroups);
            } else {
                callFragment.filterCallLog(query, nameGroups);
            }

            Activity activity = callFragment.getActivity();
            // getActivity() is null once the fragment is detached, and then the
            // DeferredStep is not posted.
            if (activity != null) {
                activity.runOnUiThread(new DeferredStep(callFragment, 8));
            }

            // A new watcher is added on each run of this branch, and every watcher holds the name
            // grouping built during its own run.
            callFragment.binding.searchInput.addTextChangedListener(new SearchTextWatcher(callFragment, nameGroups));
            break;
        case 4:
            ListAutoScroller autoScroller = (ListAutoScroller) this.target;
            // One animation frame of list auto-scrolling; it posts itself again for the next frame
            // until animating is cleared.
            if (autoScroller.animating) {
                View targetView = autoScroller.targetView;
                // Restarts the ramp at the current time with stopTime -1, which means no stop has
                // been requested, so the time check below always passes until a stop time is set.
                if (autoScroller.needsReset) {
                    autoScroller.needsReset = false;
                    ScrollRamp ramp = autoScroller.scroller;
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    ramp.startTime = now;
                    ramp.stopTime = -1L;
                    ramp.deltaTime = now;
                    ramp.stopValue = 0.5f;
                }
                long stopTime = autoScroller.scroller.stopTime;
                // Scrolling goes on until the ramp-down period after stopTime has passed; after
                // that, animating is cleared and no further frame is posted.
                if (stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= stopTime + autoScroller.scroller.rampDownDuration) {
                    if (autoScroller.shouldAnimate()) {
                        // A single synthetic ACTION_CANCEL (action 3) is sent to the target view,
                        // so a touch gesture already in progress there ends before the list starts
                        // to scroll under it.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0f, 0.0f, 0);
                            targetView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        ScrollRamp activeRamp = autoScroller.scroller;
                        if (activeRamp.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentTime = AnimationUtils.currentAnimationTimeMillis();
                        float rampValue = activeRamp.valueAt(currentTime);
                        // deltaTime holds the time of the previous frame, so elapsed is the time
                        // since the last scroll step, and it is then moved forward to now.
                        long elapsed = currentTime - activeRamp.deltaTime;
                        activeRamp.deltaTime = currentTime;
                        // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5;
                        // for example v = 0.5, elapsed = 16 and targetVelocity = 2 scroll the list
                        // by 32, and v = 0.25 gives a factor of 0.75 and a scroll of 24.
                        autoScroller.listView.scrollListBy((int) (elapsed * ((rampValue * 4.0f) + ((-4.0f) * rampValue * rampValue)) * activeRamp.targetVelocity));
                        targetView.postOnAnimation(this);
                        break;
                    }
                    autoScroller.animating = false;
                } else {
                    autoScroller.animating = false;
                }
            }
            break;
        case 5:
            break;
        case 6:
            break;
        case 7:
            break;
        case 8:
            break;
        case 9:
            VolumeWatcher volumeWatcher = (VolumeWatcher) this.target;
            // Polls the stream volume every 200 ms while running is true, and calls onChange only
            // when the value differs from the last one seen; clearing running ends the loop at its
            // next tick.
            if (volumeWatcher.running) {
                int streamVolume = volumeWatcher.audioManager.getStreamVolume(volumeWatcher.streamType);
                if (streamVolume != volumeWatcher.lastVolume) {
                    volumeWatcher.lastVolume = streamVolume;
                    volumeWatcher.onChange.run();
                }
                volumeWatcher.handler.postDelayed(this, 200L);
            }
            break;
        case 10:
            ActiveResources activeResources = (ActiveResources) this.target;

            // Releases references as the garbage collector enqueues them.
            while (true) {
                try {
                    // remove() blocks until a reference is enqueued, so this loop holds its thread
                    // until it is interrupted (e.g. on shutdown): the interrupt restores the
                    // thread's flag and ends the loop.
                    activeResources.release((TrackedReference) ((ReferenceQueue) activeResources.referenceQueue).remove());
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        case 11:
            break;
        case 12:
            HoverListView hoverListView = (HoverListView) this.target;
            // Clears the pending hover task before the refresh, so the view's drawable state is
            // recomputed with no hover task pending.
            hoverListView.hoverRunnable = null;
            hoverListView.drawableStateChanged();
            break;
        case 13:
            SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                // "input_method" is the name of the InputMethodManager service; the soft keyboard
                // is requested for the search field with no flags.
                Object systemService = searchAutoComplete.getContext().getSystemService("input_method");
                ((InputMethodManager) systemService).showSoftInput(searchAutoComplete, 0);
            break;
        case 14:
            ((Toolbar) this.target).showOverflowMenu();
            break;
        case 15:
            ScrollbarController scrollbarController = (ScrollbarController) this.target;
            // Only state 1, where an animation is running, or state 2 starts a hide; in state 1
            // the running animator is cancelled first so it can be restarted, and any other state
            // leaves the scrollbar as it is.
            int state = scrollbarController.animationState;
            ValueAnimator valueAnimator = scrollbarController.showHideAnimator;
            if (state != 1) {
                if (state != 2) {
                    break;
                }
            } else {
                valueAnimator.cancel();
            }
            scrollbarController.animationState = 3;
            // The fade starts from the animator's current value rather than from a fixed value, so
            // a hide that interrupts a show continues smoothly down to 0 over 500 ms.
            valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
            valueAnimator.setDuration(500);
            valueAnimator.start();
            break;
        default:
            break;
    }
}
}
