package videos.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import adapters.ItemViewModel;
import recycler.ItemHolder;
import recycler.TouchCallback;
import runtime.Checks;

/**
 * Swipe handling for the video list: ItemViewModel holders cannot be swiped, and all other holders
 * get swipe flag 4.
 */
public final class VideosSwipeCallback extends TouchCallback {
    public final VideosActivity activity;

    public VideosSwipeCallback(VideosActivity videosActivity) {
        this.activity = videosActivity;
        // -1 marks the maximum scroll speed as not yet computed.
        this.cachedMaxScrollSpeed = -1;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, ItemHolder viewHolder) {
        Checks.checkNotNullParameter("recyclerView", recyclerView);
        Checks.checkNotNullParameter("viewHolder", viewHolder);
        int swipeFlags;
        if (viewHolder instanceof ItemViewModel) {
            swipeFlags = 0;
        } else {
            swipeFlags = 4;
        }
        // same swipe directions for the idle and the swipe state, no drag
        return swipeFlags | swipeFlags << 8;
    }
}
