package videos.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import app.camera.util.ClipItem;

import java.util.Collections;
import kotlin.jvm.internal.Intrinsics;

/**
 * Swipe handling for the video list: ItemViewModel holders cannot be swiped, and all other holders
 * get swipe flag 4.
 */
public final class VideosSwipeCallback extends ItemTouchHelper.Callback {
    public final VideosActivity activity;

    public VideosSwipeCallback(VideosActivity videosActivity) {
        this.activity = videosActivity;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        int swipeFlags;
        if (viewHolder instanceof ItemViewModel || viewHolder instanceof NonItemViewHolder) {
            swipeFlags = 0;
        } else {
            swipeFlags = 4;
        }
        // same swipe directions for the idle and the swipe state, no drag
        return swipeFlags | swipeFlags << 8;
    }

    /** Rows are not dragged. */
    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * A swiped row asks for the delete confirmation of its item; the confirmation dialog brings
     * the row back (by its position) unless the item is deleted.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        VideosAdapter adapter = this.activity.videosAdapter;
        ClipItem item = adapter != null ? adapter.getClipAt(position) : null;
        if (item == null) {
            if (adapter != null && position != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(position);
            }
            return;
        }
        this.activity.getViewModel().items.clear();
        this.activity.getViewModel().items.add(item);
        this.activity.showStatusMessage(position, Collections.singletonList(item));
    }
}
