package sorting;

/**
 * Element type of the default kind of app.coordinator.SortComparator, a library comparator R8
 * merged into that class (the library type is not identified): ordered by order. Nothing of the app
 * builds one.
 */
public final class SortedItem {
    public int order;
}
