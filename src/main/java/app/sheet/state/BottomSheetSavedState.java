/*
 * Parcelable snapshot of a BottomSheetBehavior: an integer state, a peek height and three flags,
 * layered after the parent saved state. The behavior constructor copies the values, writeToParcel
 * appends them as five ints after the superclass data, and the parcel constructor reads them back
 * in that same order. The write order and the read order must always match.
 */
package app.sheet.state;

import parcels.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import viewstate.SavedStateBase;

public final class BottomSheetSavedState extends SavedStateBase {

    public final int state;
    public final int peekHeight;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        state = parcel.readInt();
        peekHeight = parcel.readInt();
        // Booleans are stored as ints; only exactly 1 reads back as true.
        fitToContents = parcel.readInt() == 1;
        hideable = parcel.readInt() == 1;
        skipCollapsed = parcel.readInt() == 1;
    }

    public BottomSheetSavedState(AbsSavedState superState, BottomSheetBehavior<?> behavior) {
        super(superState);
        this.state = behavior.L;
        this.peekHeight = behavior.e;
        this.fitToContents = behavior.b;
        this.hideable = behavior.I;
        this.skipCollapsed = behavior.J;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(state);
        out.writeInt(peekHeight);
        // Flags are written as 1 or 0 to match the == 1 checks in the parcel constructor.
        out.writeInt(fitToContents ? 1 : 0);
        out.writeInt(hideable ? 1 : 0);
        out.writeInt(skipCollapsed ? 1 : 0);
    }

    /**
     * The framework uses CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new SavedStateCreator(5);

}
