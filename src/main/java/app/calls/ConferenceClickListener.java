/*
 * Merges phone calls into a conference when its view is clicked, but only for a listener built
 * with enabled false; a listener built with enabled true does nothing. It sorts CallHelper's calls
 * into the active one and the held ones, and falls back to the clicked call as the held side when
 * no such pair exists. It then records both sides in CallHelper.conferenceCalls and asks telecom
 * to conference them. Results are reported as toasts on OutgoingCallActivity.context, and a
 * success redraws that screen's call list and controls.
 */
package app.calls;

import android.os.Handler;
import android.telecom.Call;
import android.view.View;
import android.widget.Toast;

import com.belvetia.contactinfoall.helper.CallHelper;
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity;

import java.util.ArrayList;

public final class ConferenceClickListener implements View.OnClickListener {
    public final Call call;
    public final boolean enabled;
    public ConferenceClickListener(
            final boolean enabled,
            final Call call
    ) {
        this.enabled = enabled;
        this.call = call;
    }
    @Override
    public final void onClick(final View ignoredView) {
        final Handler handler = OutgoingCallActivity.handler;
        final boolean enabled = this.enabled;
        if (!enabled) {
            // More than five tracked calls blocks the merge, so six or more calls show the limit
            // toast.
            if (CallHelper.getCalls().size() > 5) {
                Toast.makeText(
                        OutgoingCallActivity.context,
                        "Maximum conference participants reached",
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                final Call call = this.call;
                ArrayList<Call> calls = CallHelper.getCalls();
                if (calls.size() > 5) {
                    Toast.makeText(
                            OutgoingCallActivity.context,
                            "Maximum conference participants reached",
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    try {
                        Call activeCall = null;
                        ArrayList<Call> heldCalls = new ArrayList<>();
                        // If several calls are active, the last one in list order wins. Every held
                        // call is kept, in list order.
                        for (final Call c : calls) {
                            if (c.getState() == Call.STATE_ACTIVE) {
                                activeCall = c;
                            } else if (c.getState() == Call.STATE_HOLDING) {
                                heldCalls.add(c);
                            }
                        }
                        boolean merged;
                        // Without an active and held pair, the clicked call becomes the held side.
                        // An active one is put on hold and added to the held list at once: its
                        // new state arrives later on this (main) thread, so waiting here would
                        // only freeze the screen.
                        if (activeCall == null || heldCalls.isEmpty()) {
                            // A clicked call in any other state, such as dialing, adds nothing, so
                            // the merge below then needs a call that was already held.
                            if (call.getState() == Call.STATE_ACTIVE) {
                                call.hold();
                                heldCalls.add(call);
                            } else if (call.getState() == Call.STATE_HOLDING) {
                                heldCalls.add(call);
                            }
                            // Searches for another active call besides the clicked one. The
                            // clicked call is skipped by identity because right after hold() its
                            // state may still read as active.
                            for (final Call c : calls) {
                                if (c != call) {
                                    if (c.getState() == Call.STATE_ACTIVE) {
                                        activeCall = c;
                                        break;
                                    }
                                }
                            }
                        }
                        merged = false;
                        if (activeCall != null && !heldCalls.isEmpty()) {
                            // Only the first held call is merged; any other held calls stay on
                            // hold.
                            Call heldCallForMerge = heldCalls.get(0);
                            // In an existing conference only the clicked call is added to the
                            // tracked list; otherwise both sides of the new pair are added. The
                            // contains checks keep duplicates out.
                            if (CallHelper.isConference()) {
                                if (!CallHelper.conferenceCalls.contains(call)) CallHelper.conferenceCalls.add(call);
                            } else {
                                if (!CallHelper.conferenceCalls.contains(heldCallForMerge))
                                    CallHelper.conferenceCalls.add(heldCallForMerge);
                                if (!CallHelper.conferenceCalls.contains(activeCall)) CallHelper.conferenceCalls.add(activeCall);
                            }
                            try {
                                // conference() only asks telecom to merge, and the merged state
                                // arrives later through call updates. The conference flag,
                                // however, is set at once.
                                heldCallForMerge.conference(activeCall);
                                CallHelper.setConference(true);
                                merged = true;
                            } catch (Exception e) {
                                Toast.makeText(
                                        OutgoingCallActivity.context,
                                        "Failed to create conference",
                                        Toast.LENGTH_SHORT
                                ).show();
                                // Returns right after the failure toast, so neither the success
                                // toast nor the need-a-pair toast follows it.
                                return;
                            }
                        }
                        if (merged) {
                            Toast.makeText(
                                    OutgoingCallActivity.context,
                                    "Conference created",
                                    Toast.LENGTH_SHORT
                            ).show();
                            OutgoingCallActivity.showCalls(CallHelper.getCalls());
                            OutgoingCallActivity.refreshCallUi();
                        } else {
                            // Reached when no active call or no held call exists even after the
                            // fallback, for example when there is a single dialing call.
                            Toast.makeText(
                                    OutgoingCallActivity.context,
                                    "Need one active and one held call to create conference",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    } catch (Exception e) {
                        // Catches failures from the state reads or from hold() and shows their
                        // message.
                        Toast.makeText(
                                OutgoingCallActivity.context,
                                "Failed to merge calls: " + e.getMessage(),
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }
        }
    }
}
