/*
 * Rebuilds a view's saved state from a Parcel; only the superstate is read, through AbsSavedState.
 */
package control;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a library view, read back by app.listeners.ParcelableCreator type 8. It holds only
 * the parent state.
 */
public class ControlSavedState extends AbsSavedState {
    public ControlSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
