package videos.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.util.ClipItem;
import app.databinding.recording.ClipItemBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holder of a file row (layout_video_file_item); the binding calls its handlers with the row's
 * clip and position.
 */
public final class ClipViewModel extends RecyclerView.ViewHolder {
    public final ClipItemBinding binding;
    public final Function2<ClipItem, Integer, Unit> clickHandler;
    public final Function2<ClipItem, Integer, Boolean> longClickHandler;

    public ClipViewModel(ClipItemBinding binding, Function2<ClipItem, Integer, Unit> clickHandler, Function2<ClipItem, Integer, Boolean> longClickHandler) {
        super(binding.getRoot());
        this.binding = binding;
        this.clickHandler = clickHandler;
        this.longClickHandler = longClickHandler;
    }
}
