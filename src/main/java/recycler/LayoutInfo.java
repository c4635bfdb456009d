package recycler;

/**
 * Element type of app.coordinator.SortComparator kind 2, a library comparator R8 merged into that
 * class (the library type is not identified): ordered by index. Nothing of the app builds one.
 */
public final class LayoutInfo {
    public int index;
}
