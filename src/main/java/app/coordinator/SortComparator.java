/*
 * A Comparator whose kind, fixed at construction, selects among thirteen orderings of unrelated
 * types: views by elevation or top edge, settings items by purchased flag or price, clip items by
 * name in either direction, pairs by their second string, layout infos, view holder infos, longs,
 * plain Comparables and, by default, sorted items by order. Each case casts its arguments, so an
 * instance must be given only the type that its kind expects.
 */
package app.coordinator;

import app.camera.util.ClipItem;
import app.settings.items.SettingsItem;

import androidx.core.view.ViewCompat;

import kotlin.comparisons.ComparisonsKt;

import kotlin.Pair;

import recycler.LayoutInfo;
import recycler.ViewHolderInfo;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

import sorting.SortedItem;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (kind) {
            case 0: {
                View view0 = (View) o1;
                View view1 = (View) o2;
                float z0 = ViewCompat.getZ(view0);
                float z1 = ViewCompat.getZ(view1);
                // Views lying higher come first.
                if (z0 > z1) {
                    return -1;
                }
                return z0 < z1 ? 1 : 0;
            }
            case 1:
                // compareValues puts false before true, so items that are not purchased come
                // first.
                return ComparisonsKt.compareValues(((SettingsItem) o1).purchased, ((SettingsItem) o2).purchased);
            case 2:
                return ((LayoutInfo) o1).index - ((LayoutInfo) o2).index;
            case 3: {
                ViewHolderInfo a = (ViewHolderInfo) o1;
                ViewHolderInfo b = (ViewHolderInfo) o2;
                // Infos that have a RecyclerView come first, then immediate ones, then higher
                // velocity, then smaller distance. Example: velocities 5 for a and 3 for b give 3
                // - 5 = -2, so the faster one sorts first.
                if ((a.recyclerView == null) != (b.recyclerView == null)) {
                    return a.recyclerView == null ? 1 : -1;
                }
                if (a.immediate != b.immediate) {
                    return a.immediate ? -1 : 1;
                }
                int count = b.velocity - a.velocity;
                if (count != 0) {
                    return count;
                }
                count = a.distance - b.distance;
                if (count != 0) {
                    return count;
                }
                return 0;
            }
            case 4:
                return ComparisonsKt.compareValues(((SettingsItem) o1).priceMicros, ((SettingsItem) o2).priceMicros);
            case 5:
                return ((Comparable) o1).compareTo((Comparable) o2);
            case 6:
                return Long.compare((Long) o1, (Long) o2);
            case 7:
                // Cases 7 and 10 sort names ascending, with a null name first under compareValues;
                // case 11 swaps the arguments to sort descending.
                return ComparisonsKt.compareValues(((ClipItem) o1).name, ((ClipItem) o2).name);
            case 8:
                return ComparisonsKt.compareValues((String) ((Pair) o1).getSecond(), (String) ((Pair) o2).getSecond());
            case 9: {
                View view0 = (View) o1;
                View view1 = (View) o2;
                return view0.getTop() - view1.getTop();
            }
            case 10:
                return ComparisonsKt.compareValues(((ClipItem) o1).name, ((ClipItem) o2).name);
            case 11:
                return ComparisonsKt.compareValues(((ClipItem) o2).name, ((ClipItem) o1).name);
            default: {
                SortedItem left = (SortedItem) o1;
                SortedItem right = (SortedItem) o2;
                // The default covers every kind above 11 and any negative kind.
                return left.order - right.order;
            }
        }
    }
}
