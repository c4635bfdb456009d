package videos.ui;

import app.camera.util.ThumbnailThread;
import app.recording.MediaLoader;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import common.ActionResult;
import coroutines.Continuation;
import functions.ObservableValue;
import scopes.TaskScope;
import state.Loading;
import tasks.SuspendBlock;
import utils.AppUtils;

/**
 * Coroutine run after a scan: it drops queued thumbnails, reloads with no folder and sets the
 * state to Loading.
 */
public final class CleanupCoroutine extends SuspendBlock implements ObservableValue {
    public final VideoListState presenter;

    public CleanupCoroutine(VideoListState videoListState, Continuation continuation) {
        super(2, continuation);
        this.presenter = videoListState;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CleanupCoroutine(this.presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((CleanupCoroutine) create((Continuation) obj2, (TaskScope) obj)).invokeSuspend(ActionResult.INSTANCE);
        return ActionResult.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwOnFailure(obj);
        VideoListState videoListState = this.presenter;
        MediaLoader mediaLoader = videoListState.loader;
        if (mediaLoader != null) {
            // The loader's value is cast to VideosActivity; the thumbnail queue is cleared only
            // when a loader and a thread exist.
            ThumbnailThread thumbnailThread = ((VideosActivity) mediaLoader.value).thumbnailThread;
            if (thumbnailThread != null) {
                thumbnailThread.queue.clear();
            }
        }
        VideoListState.navigate$default(videoListState, null, 7);
        // Loading is posted after navigate, so observers end on Loading until the next result
        // arrives.
        videoListState.loadingState.i(Loading.INSTANCE);
        return ActionResult.INSTANCE;
    }
}
