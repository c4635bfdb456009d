/*
 * Saved view state that adds one checked flag to the parent's saved state, written to and read
 * from the parcel as an int after the parent's data.
 */
package ui.button;

import creators.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckedSavedState extends state.SavedStateBase {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(7);
    public boolean checked;

    public CheckedSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        if (loader == null) {
            CheckedSavedState.class.getClassLoader();
        }
        // The flag must be read after the parent's fields, in the order writeToParcel writes them;
        // any int other than 1 reads as unchecked.
        checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }

    /**
     * Used when saving; checked stays false until the caller sets it.
     */
    public CheckedSavedState(Parcelable superState) {
        super(superState);
    }
}
