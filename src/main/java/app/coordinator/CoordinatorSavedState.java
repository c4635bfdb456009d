/*
 * Saved view state that carries, beside the base state, a map from child view id to that child's
 * saved Parcelable. writeToParcel writes the count, then an id array, then a parcelable array, and
 * the Parcel constructor reads them back in that same order, so the two methods must change
 * together.
 */
package app.coordinator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import state.SavedStateBase;

import parcel.SavedStateCreator;

public final class CoordinatorSavedState extends SavedStateBase {
    public static final Parcelable.Creator<CoordinatorSavedState> CREATOR = new SavedStateCreator(1);
    public SparseArray childStates;

    public CoordinatorSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);

        final int count = source.readInt();
        final int[] ids = new int[count];
        source.readIntArray(ids);
        final Parcelable[] states = source.readParcelableArray(loader);

        childStates = new SparseArray(count);

        // Ids and states are paired by position; because keyAt yields keys in ascending order when
        // writing, append receives them already sorted.
        for (int i = 0; i < count; i++)
            childStates.append(ids[i], states[i]);
    }

    public CoordinatorSavedState(Parcelable source) {
        super(source);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null map is written as a count of zero and reads back as an empty map.
        final int count = childStates != null ? childStates.size() : 0;
        dest.writeInt(count);

        final int[] ids = new int[count];
        final Parcelable[] states = new Parcelable[count];

        for (int i = 0; i < count; i++) {
            ids[i] = childStates.keyAt(i);
            states[i] = (Parcelable) childStates.valueAt(i);
        }

        dest.writeIntArray(ids);
        dest.writeParcelableArray(states, flags);
    }
}
