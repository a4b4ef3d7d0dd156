/*
 * Runs one deferred action chosen by kind, casting target to the type that kind needs; a
 * mismatched target throws ClassCastException, and unknown kinds do nothing. Each step only calls
 * into its target, so the thread it runs on is decided by whoever posts or submits it.
 */
package app.listeners;

import app.contacts.BinContactStore;
import app.contacts2.CallFragment;

import com.belvetia.contactinfoall.helper.ToneHelper;

/**
 * Deferred step whose behaviour depends on kind: 3 empties the recycle bin (run on an executor,
 * target the bin DAO), 8 refreshes the Recents list on the main thread once the call log is
 * grouped (target the CallFragment), 15 ends the dialer's key tone once it has played its
 * minimum time (target the ToneHelper).
 */
public final class DeferredStep implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((BinContactStore) target).clearAll();
                break;
            case 8:
                ((CallFragment) target).adapter.notifyDataSetChanged();
                break;
            case 15: {
                ToneHelper toneHelper = (ToneHelper) target;
                // A null generator leaves nothing to stop, so this step is then a no-op.
                if (toneHelper.toneGenerator != null) {
                    toneHelper.toneGenerator.stopTone();
                }
                break;
            }
            default:
                break;
        }
    }
}
