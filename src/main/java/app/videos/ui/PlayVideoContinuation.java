/*
 * Coroutine body that asks the host activity to open the file path externally with the given flag
 * and then dismisses the owning dialog. invoke creates a fresh copy through create, runs it, and
 * returns Unit whatever the body returns.
 */
package app.videos.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.Unit;

public final class PlayVideoContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoActionDialog owner;
    public final String filePath;
    public final boolean flag;

    public PlayVideoContinuation(VideoActionDialog adManager, String str, boolean z, Continuation continuation) {
        super(2, continuation);
        this.owner = adManager;
        this.filePath = str;
        this.flag = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayVideoContinuation(this.owner, this.filePath, this.flag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PlayVideoContinuation playVideoContinuation = (PlayVideoContinuation) create(obj, (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        playVideoContinuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoActionDialog adManager = this.owner;
        VideoActionHost activity = adManager.activity;
        // With no host activity the open is skipped, but the dialog is still dismissed. A host
        // that is not a VideosActivity throws ClassCastException before the dismissal.
        if (activity != null) {
            ((VideosActivity) activity).openVideoExternally(this.filePath, this.flag);
        }
        adManager.dismiss();
        return Unit.INSTANCE;
    }
}
