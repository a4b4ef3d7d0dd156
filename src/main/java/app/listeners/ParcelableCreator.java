/*
 * Builds the saved-state object, or a typed array of saved states, selected by the type number, so
 * one creator class serves the CREATOR field of several saved-state classes. Types 0 to 9 each map
 * to a fixed class, and every other value, negative ones included, falls through to
 * PanelSavedState. Both createFromParcel overloads pick the same class for each type; the one
 * without a ClassLoader passes null where the other passes its loader. Types 4 and 9 hand the
 * parcel to the CREATOR of the library's own saved-state class instead of constructing one here.
 */
package app.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import component.ComponentSavedState;

import control.ControlSavedState;

import layout.LayoutSavedState;

import pager.PagerSavedState;

import panel.PanelSavedState;

import androidx.recyclerview.widget.RecyclerView;

import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;

import sheet.SheetSavedState;

import widget.WidgetSavedState;

// Creates the saved-state class selected by type.
public final class ParcelableCreator implements android.os.Parcelable.ClassLoaderCreator {
/**
 * Fixed at construction; it must match the class whose CREATOR holds this instance, or restored
 * state comes back as the wrong type.
 */
public final int type;
  @Override
  public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {

    switch (this.type) {
      case 0:
        return new TextInputSavedState(parcel, classLoader);
      case 1:
        return new LayoutSavedState(parcel, classLoader);
      case 2:
        // After the base constructor, this reads view id, position and nested state in that order,
        // so whatever writes a PagerSavedState must write those three values in that same order.
        PagerSavedState pagerState = new PagerSavedState(parcel, classLoader);
        pagerState.viewId = parcel.readInt();
        pagerState.position = parcel.readInt();
        pagerState.nestedState = parcel.readParcelable(classLoader);
        return pagerState;
      case 3:
        // Type 3 restores the empty base state: the parcel must hold a null superState, which
        // gives the shared AbsSavedState.EMPTY_STATE instance, and any non-null value throws.
        Parcelable parcelable = parcel.readParcelable(classLoader);
        if (parcelable == null) return AbsSavedState.EMPTY_STATE;
        throw new IllegalStateException("superState must be null");
      case 4:
        // The cast lets the ClassLoader reach the library creator, since a plain
        // Parcelable.Creator has no overload that takes one.
        return ((Parcelable.ClassLoaderCreator) Fragment.SavedState.CREATOR).createFromParcel(parcel, classLoader);
      case 5:
        return new SheetSavedState(parcel, classLoader);
      case 6:
        return new ComponentSavedState(parcel, classLoader);
      case 7:
        return new WidgetSavedState(parcel, classLoader);
      case 8:
        return new ControlSavedState(parcel, classLoader);
      case 9:
        return ((Parcelable.ClassLoaderCreator) RecyclerView.SavedState.CREATOR).createFromParcel(parcel, classLoader);
      default:
        return new PanelSavedState(parcel, classLoader);
    }
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {

    switch (this.type) {
      case 0:
        return new TextInputSavedState(parcel, null);
      case 1:
        return new LayoutSavedState(parcel, null);
      case 2:
        PagerSavedState pagerState = new PagerSavedState(parcel, null);
        pagerState.viewId = parcel.readInt();
        pagerState.position = parcel.readInt();
        pagerState.nestedState = parcel.readParcelable(null);
        return pagerState;
      case 3:
        Parcelable parcelable = parcel.readParcelable(null);
        if (parcelable == null) return AbsSavedState.EMPTY_STATE;
        throw new IllegalStateException("superState must be null");
      case 4:
        return Fragment.SavedState.CREATOR.createFromParcel(parcel);
      case 5:
        return new SheetSavedState(parcel, null);
      case 6:
        return new ComponentSavedState(parcel, null);
      case 7:
        return new WidgetSavedState(parcel, null);
      case 8:
        return new ControlSavedState(parcel, null);
      case 9:
        return RecyclerView.SavedState.CREATOR.createFromParcel(parcel);
      default:
        return new PanelSavedState(parcel, null);
    }
  }

  @Override
  public final Object[] newArray(int size) {

    switch (this.type) {
      case 0:
        return new TextInputSavedState[size];
      case 1:
        return new LayoutSavedState[size];
      case 2:
        return new PagerSavedState[size];
      case 3:
        return new AbsSavedState[size];
      case 4:
        return new Fragment.SavedState[size];
      case 5:
        return new SheetSavedState[size];
      case 6:
        return new ComponentSavedState[size];
      case 7:
        return new WidgetSavedState[size];
      case 8:
        return new ControlSavedState[size];
      case 9:
        return new RecyclerView.SavedState[size];
      default:
        return new PanelSavedState[size];
    }
  }

  public ParcelableCreator(   int type) {

    this.type = type;
  }
}
