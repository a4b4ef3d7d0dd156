/*
 * Holds its target as a plain Object and casts it only inside the branch that uses it, so one
 * receiver class can serve several kinds of target.
 */
package app.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvetia.contactinfoall.ui.activity.IncomingCallActivity;

/**
 * Kind 0 finishes the incoming call screen on ACTION_CLOSE_CALL_UI. Any other kind does
 * nothing.
 */
public final class CallUiBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;
    public CallUiBroadcastReceiver(
            final Object target,
            int kind
    ) {
        super();
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onReceive(
            final Context ignoredContext,
            final Intent intent
    ) {
        switch (kind) {
            case 0: {
                // The constant string is compared first, so a null action simply fails the match.
                // The target must be an IncomingCallActivity, or the cast throws.
                if ("ACTION_CLOSE_CALL_UI".equals(intent.getAction())) ((IncomingCallActivity) target).finish();
                return;
            }
            case 1: {
                if (intent != null) {
                }
                return;
            }
            default: {
            }
        }
    }
}
