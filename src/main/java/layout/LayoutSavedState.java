/*
 * Restores a saved view state from a parcel. It passes the parcel and class loader to
 * AbsSavedState, which reads the parent's state, and it reads and writes nothing of its own.
 */
package layout;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a library view, read back by app.listeners.ParcelableCreator type 1. It holds only
 * the parent state.
 */
public class LayoutSavedState extends AbsSavedState {
    public LayoutSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
