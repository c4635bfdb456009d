package videos.ui;

import android.os.Handler;
import android.widget.TextView;

import androidx.lifecycle.k0_2;

import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;
import app.camera.util.ThumbnailThread;

import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import common.ActionResult;
import functions.ActionHandler;
import navigation.BackPressCallback;
import runtime.Checks;
import runtime.FactoryBase;
import scopes.CoroutineRunner;
import state.ListState;
import state.Loaded;

/**
 * A one-argument callback for the activity, chosen by kind: 0 handles back, 1 cancels a view's
 * thumbnail, 2 opens an item, 3 replaces the item list, and any other value shows a toast.
 */
public final class VideosBackCallback extends FactoryBase implements ActionHandler {
    public final int kind;

    public final VideosActivity activity;

    public VideosBackCallback(VideosActivity videosActivity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = videosActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Checks.checkNotNullParameter("$this$addCallback", (BackPressCallback) obj);
                VideosActivity videosActivity = this.activity;
                // At root level, back goes to the recording screen unless that screen is already
                // visible.
                if (videosActivity.getViewModel().isRootLevel) {
                    if (RecActivity.isVisible.get()) {
                        return ActionResult.INSTANCE;
                    }
                } else {
                    ThumbnailThread thumbnailThread = videosActivity.thumbnailThread;
                    if (thumbnailThread != null) {
                        // Pending thumbnail work is dropped before leaving the folder, so it does
                        // not target rows that are no longer shown.
                        thumbnailThread.queue.clear();
                    }
                    ListState state = (ListState) videosActivity.getViewModel().states.d();
                    ActionResult navigated = null;
                    if (state != null) {
                        List list = (List) (state instanceof Loaded ? ((Loaded) state).items : null);
                        if (list != null) {
                            Iterator it = ((Iterable) list).iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    obj = null;
                                    break;
                                }
                                obj = it.next();
                                // The first folder entry in the loaded list is the one navigated
                                // to on back; if there is none, back falls through to the
                                // recording screen.
                                if (((ClipItem) obj).isFolder) {
                                    break;
                                }
                            }
                            ClipItem parentFolder = (ClipItem) obj;
                            if (parentFolder != null) {
                                VideoListState viewModel2 = videosActivity.getViewModel();
                                VideoListState.navigate$default(viewModel2, parentFolder, 6);
                                navigated = ActionResult.INSTANCE;
                            }
                        }
                    }
                    // If navigation happened, or the recording screen is already visible, back
                    // stops here; otherwise the recording screen is started and this one is
                    // finished.
                    if (navigated != null || RecActivity.isVisible.get()) {
                        return ActionResult.INSTANCE;
                    }
                }
                videosActivity.startActivity(com.bumptech.glide.c_2.j(videosActivity));
                videosActivity.finish();
                return ActionResult.INSTANCE;
            case 1:
                TextView textView = (TextView) obj;
                Checks.checkNotNullParameter("view", textView);
                ThumbnailThread thumbnailThread2 = this.activity.thumbnailThread;
                if (thumbnailThread2 != null) {
                    Handler handler = thumbnailThread2.handler;
                    if (handler != null) {
                        // Both the queued message and the pending entry for this view are removed,
                        // so a recycled TextView never gets a stale thumbnail.
                        handler.removeMessages(0, textView);
                    }
                    thumbnailThread2.pendingViews.remove(textView);
                }
                return ActionResult.INSTANCE;
            case 2:
                ClipItem file = (ClipItem) obj;
                Checks.checkNotNullParameter("file", file);
                VideosActivity videosActivity2 = this.activity;
                if (file.isFolder) {
                    ThumbnailThread thumbnailThread3 = videosActivity2.thumbnailThread;
                    if (thumbnailThread3 != null) {
                        thumbnailThread3.queue.clear();
                    }
                    VideoListState viewModel3 = videosActivity2.getViewModel();
                    VideoListState.navigate$default(viewModel3, file, 6);
                } else {
                    boolean inForeground3 = VideosActivity.isInForeground;
                    // Info for a non-folder item is only shown when the view model has a current
                    // file, which is passed as the second path.
                    ClipItem otherFile = videosActivity2.getViewModel().currentFile;
                    if (otherFile != null) {
                        CoroutineRunner.launch(k0_2.f(videosActivity2), null, new ShowVideoInfoCoroutine(file, otherFile, videosActivity2, null), 3);
                    }
                }
                return ActionResult.INSTANCE;
            case 3:
                List files = (List) obj;
                Checks.checkNotNullParameter("it", files);
                VideosActivity videosActivity3 = this.activity;
                // The list is cleared and refilled in place, so code holding the same list
                // reference sees the new items.
                videosActivity3.getViewModel().items.clear();
                videosActivity3.getViewModel().items.addAll((Collection) files);
                videosActivity3.showStatusMessage(Integer.MAX_VALUE, files);
                return ActionResult.INSTANCE;
            default:
                int intValue = ((Number) obj).intValue();
                boolean inForeground4 = VideosActivity.isInForeground;
                VideosActivity videosActivity4 = this.activity;
                videosActivity4.getClass();
                StorageUtils.showShortToast(videosActivity4, intValue);
                return ActionResult.INSTANCE;
        }
    }
}
