package app.settings;

import androidx.recyclerview.widget.DiffUtil;

import app.settings.items.SettingsItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Compares settings rows for list diffing. areItemsTheSame decides whether two rows are the same
 * entry by key, and areContentsTheSame whether that entry's content is unchanged.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {

    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    /**
     * Checks whether both items are equal as a whole.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if both items are equal.
     */
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {

        return Intrinsics.areEqual((SettingsItem) oldItem, (SettingsItem) newItem);
    }

    /**
     * Checks whether both items carry the same key.
     *
     * @param oldItem The item in the old list.
     * @param newItem The item in the new list.
     * @return True if the keys of both items are equal.
     */
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {

        SettingsItem first = (SettingsItem) oldItem;
        SettingsItem second = (SettingsItem) newItem;

        // Identity rests on the key alone, so a row whose other fields change is treated as
        // updated in place, not removed and re-added.
        return Intrinsics.areEqual(first.key, second.key);
    }
}
