/*
 * Orders the buttons of a toggle group for sorting: unchecked before checked, then not pressed
 * before pressed, then by position in the group.
 */
package ui.button;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class CheckedButtonComparator implements Comparator {

    public final MaterialButtonToggleGroup toggleGroup;

    public CheckedButtonComparator(MaterialButtonToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final int compare(Object first, Object second) {
        MaterialButton button = (MaterialButton) first;
        MaterialButton otherButton = (MaterialButton) second;
        // Boolean.compareTo puts false before true, so in an ascending sort an unchecked button at
        // index 3 still comes before a checked one at index 0.
        int compare = Boolean.valueOf(button.checked).compareTo(otherButton.checked);
        if (compare == 0) {
            compare = Boolean.valueOf(button.isPressed()).compareTo(otherButton.isPressed());
            if (compare == 0) {
                // The child index breaks the remaining ties, so two distinct children of the group
                // never compare equal.
                compare = Integer.valueOf(toggleGroup.indexOfChild(button)).compareTo(toggleGroup.indexOfChild(otherButton));
            }
        }
        return compare;
    }
}
