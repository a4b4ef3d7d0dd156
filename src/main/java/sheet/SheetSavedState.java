/*
 * Passes the parcel and class loader to AbsSavedState and adds no fields of its own.
 */
package sheet;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a library view, read back by app.listeners.ParcelableCreator type 5. It holds only
 * the parent state.
 */
public class SheetSavedState extends AbsSavedState {
    public SheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
