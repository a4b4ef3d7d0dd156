/*
 * Holds a pager's saved view state: the constructor restores only the parent part from the parcel
 * with the given class loader, and the three public fields are filled in afterwards.
 */
package pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a pager, read back by app.listeners.ParcelableCreator type 2. The constructor
 * reads only the parent state; the creator then reads viewId, position and nestedState.
 */
public class PagerSavedState extends View.BaseSavedState {
    public int viewId;
    public int position;
    public Parcelable nestedState;

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
