package videos.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.util.ClipItem;
import app.databinding.recording.ItemBindingImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holder of the "up" row (layout_folder_back_item), which leads to the parent folder. It cannot
 * be swiped away.
 */
public final class ItemViewModel extends RecyclerView.ViewHolder {
    public final ItemBindingImpl binding;
    public final Function1<ClipItem, Unit> clickHandler;

    public ItemViewModel(ItemBindingImpl binding, Function1<ClipItem, Unit> clickHandler) {
        super(binding.getRoot());
        this.binding = binding;
        this.clickHandler = clickHandler;
    }
}
