package app.settings;

import I0.c_2;

import model.SettingsItem;

import util.Checks;

/**
 * Compares settings rows for list diffing. Method b decides whether two rows are the same entry by
 * key, and method a whether that entry's content is unchanged.
 */
public final class ItemDiffCallback extends c_2 {

    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    /**
     * Checks whether both items are equal as a whole.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if both items are equal.
     */
    @Override
    public final boolean a(Object oldItem, Object newItem) {

        return Checks.areEqual((SettingsItem) oldItem, (SettingsItem) newItem);
    }

    /**
     * Checks whether both items carry the same key.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if the keys of both items are equal.
     */
    @Override
    public final boolean b(Object oldItem, Object newItem) {

        SettingsItem first = (SettingsItem) oldItem;
        SettingsItem second = (SettingsItem) newItem;

        // Identity rests on the key alone, so a row whose other fields change is treated as
        // updated in place, not removed and re-added.
        return Checks.areEqual(first.key, second.key);
    }
}
