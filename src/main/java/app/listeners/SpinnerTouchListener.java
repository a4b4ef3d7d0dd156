/*
 * Records in the phone row's holder that its type spinner was touched. The flag is written on
 * every touch event, not only the first, and lives in a shared array so other code holding the
 * same holder sees it.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.calllog.PhoneViewHolder;

/**
 * Kind 1: marks a phone row's type spinner as touched by the user, so only a selection the user
 * makes opens the custom-type dialog (selections set while binding don't). The touch is not
 * consumed, so the spinner still opens.
 */
public final class SpinnerTouchListener implements View.OnTouchListener {
    public final PhoneViewHolder holder;

    public SpinnerTouchListener(PhoneViewHolder holder, int kind) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // handled must be a non-empty array; only slot 0 is set and it is never cleared here.
        holder.handled[0] = true;
        return false;
    }
}
