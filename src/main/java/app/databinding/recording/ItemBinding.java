/*
 * Abstract base for a list-row binding that carries a ClipItem and an ItemViewModel; subclasses
 * choose the observed-field count and implement setItem.
 */
package app.databinding.recording;

import android.view.View;

import app.camera.util.ClipItem;

import app.databinding.BindingAdapters;

import videos.ui.ItemViewModel;

public abstract class ItemBinding extends BindingAdapters {

    public static final int DEFAULT_ID = 0;

    public ClipItem viewModel;

    public ItemViewModel item;

    public ItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(ItemViewModel itemViewModel);
}
