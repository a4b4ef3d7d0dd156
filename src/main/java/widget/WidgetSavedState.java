/*
 * Passes the parcel and class loader to AbsSavedState and adds no fields, so only the parent state
 * is restored.
 */
package widget;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/**
 * Saved state of a library view, read back by app.listeners.ParcelableCreator type 7. It holds only
 * the parent state.
 */
public class WidgetSavedState extends AbsSavedState {
    public WidgetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
    }
}
