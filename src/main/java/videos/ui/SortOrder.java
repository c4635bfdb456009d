/*
 * Two orders for sorting by name: ascending and descending.
 */
package videos.ui;

public enum SortOrder {
    NAME_ASC,
    NAME_DESC
}
