/*
 * Passes the parcel and class loader to AbsSavedState and adds no fields, so only the parent state
 * is restored.
 */
package panel;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a library view, read back by app.listeners.ParcelableCreator as its default type. It holds only
 * the parent state.
 */
public class PanelSavedState extends AbsSavedState {
    public PanelSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
