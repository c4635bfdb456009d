/*
 * Holds a folder row's binding and two callbacks that take the row's ClipItem and position. The
 * long-click callback returns a Boolean, as an Android long-click handler reports whether it
 * consumed the event.
 */
package videos.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.util.ClipItem;
import app.databinding.recording.SettingsItemBindingImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holder of a folder row (layout_folder_item); the binding calls its commands with the row's
 * folder and position.
 */
public final class PlayerViewModel extends RecyclerView.ViewHolder {
    /**
     * Stays 0, and nothing in this class reads it.
     */
    public static final int DEFAULT_INDEX = 0;
    public final SettingsItemBindingImpl binding;
    public final Function2<ClipItem, Integer, Unit> clickCommand;
    public final Function2<ClipItem, Integer, Boolean> longClickCommand;

    public PlayerViewModel(SettingsItemBindingImpl binding, Function2<ClipItem, Integer, Unit> clickCommand, Function2<ClipItem, Integer, Boolean> longClickCommand) {
        // The binding's root becomes the holder's itemView, which RecyclerView recycles together
        // with this holder.
        super(binding.getRoot());
        this.binding = binding;
        this.clickCommand = clickCommand;
        this.longClickCommand = longClickCommand;
    }
}
