/*
 * Saved view state for a text input layout that, on top of the base AbsSavedState, carries the
 * current error text and whether the end icon is checked. writeToParcel and the Parcel constructor
 * handle these two fields in the same order after the base state, and CREATOR routes restoring
 * through ParcelableCreator type 0, which calls that constructor.
 */
package app.listeners;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.customview.view.AbsSavedState;

public final class TextInputSavedState extends AbsSavedState {
public CharSequence error;
public boolean endIconChecked;

@Override
public final String toString() {

    return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + this.error + "}";
}

@Override
public final void writeToParcel(   Parcel parcel, int flags) {

    super.writeToParcel(parcel, flags);
    TextUtils.writeToParcel(this.error, parcel, flags);
    // The boolean is written as 1 or 0 because the reader treats only 1 as true.
    parcel.writeInt(this.endIconChecked ? 1 : 0);
}

public TextInputSavedState(   Parcelable parcelable) {

    super(parcelable);
}
public static final android.os.Parcelable.Creator<TextInputSavedState> CREATOR = new ParcelableCreator(0);

public TextInputSavedState(   Parcel parcel, ClassLoader classLoader) {

    super(parcel, classLoader);
    // Reads back in the order writeToParcel writes: base state, then error, then the flag.
    this.error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    this.endIconChecked = parcel.readInt() == 1;
}
}
