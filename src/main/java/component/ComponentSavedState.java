/*
 * Restores a view's saved state from a Parcel; the AbsSavedState parent reads the superstate and
 * nothing more is read.
 */
package component;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a library view, read back by app.listeners.ParcelableCreator type 6. It holds only
 * the parent state.
 */
public class ComponentSavedState extends AbsSavedState {
    public ComponentSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
