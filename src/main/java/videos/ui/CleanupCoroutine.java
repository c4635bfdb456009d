/*
 * A coroutine body that finishes a scan: it runs the list state's loader callback if one is set,
 * reloads the list with no folder, and posts Loading to the status live data. ScanFilesCoroutine
 * launches it once its items are handled, and it never suspends.
 */
package videos.ui;

import kotlin.jvm.functions.Function0;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class CleanupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoListState presenter;

    public CleanupCoroutine(VideoListState videoListState, Continuation continuation) {
        super(2, continuation);
        this.presenter = videoListState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CleanupCoroutine(this.presenter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((CleanupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoListState videoListState = this.presenter;
        Function0 mediaLoader = videoListState.loader;
        // loader is optional; with none set, the reload and status update still happen.
        if (mediaLoader != null) {
            // The screen's loader empties its metadata queue.
            mediaLoader.invoke();
        }
        VideoListState.refresh(videoListState, null, 7);
        // postValue, unlike setValue, hands the update to the main thread, so this works from any
        // dispatcher.
        videoListState.statusLiveData.postValue(Loading.INSTANCE);
        return Unit.INSTANCE;
    }
}
