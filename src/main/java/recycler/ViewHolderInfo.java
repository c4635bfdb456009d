package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Element type of app.coordinator.SortComparator kind 3, RecyclerView's prefetch task order
 * (GapWorker.Task, package-private in the library), which R8 merged into that class. Nothing of the
 * app builds one.
 */
public final class ViewHolderInfo {
    public RecyclerView recyclerView;
    public boolean immediate;
    public int velocity;
    public int distance;
}
