package app.videos.ui;

import android.content.DialogInterface;

import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import videos.ui.VideoListState;

/**
 * Coroutine body of the lock confirmation: moves the clip (and its GPX track) into the Locked
 * folder off the main thread (CheckVideoExistsContinuation), then closes the dialogs, lists the
 * folder again and tells the user whether the move worked.
 */
public final class DeleteFileContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoActionDialog owner;
    public final DialogInterface dialogInterface;
    public final ClipItem clip;
    public final ClipItem temporaryFolder;
    public final ClipItem lockedFolder;
    public final ClipItem gpx;
    public int label;

    public DeleteFileContinuation(VideoActionDialog owner, DialogInterface dialogInterface, ClipItem clip, ClipItem temporaryFolder, ClipItem lockedFolder, ClipItem gpx, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.dialogInterface = dialogInterface;
        this.clip = clip;
        this.temporaryFolder = temporaryFolder;
        this.lockedFolder = lockedFolder;
        this.gpx = gpx;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileContinuation(this.owner, this.dialogInterface, this.clip, this.temporaryFolder, this.lockedFolder, this.gpx, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                obj = BuildersKt.withContext(Dispatchers.getIO(), new CheckVideoExistsContinuation(this.clip, this.temporaryFolder, this.lockedFolder, this.gpx, null, this.owner), this);
                if (obj == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        boolean moved = Boolean.TRUE.equals(obj);
        this.dialogInterface.dismiss();
        VideoActionHost host = this.owner.activity;
        if (host != null) {
            VideosActivity activity = (VideosActivity) host;
            StorageUtils.showShortToast(activity, moved ? R.string.videos_lock_done : R.string.videos_lock_failed);
            if (moved) {
                VideoListState.refresh(activity.getViewModel(), null, 7);
            }
        }
        if (moved) {
            this.owner.dismiss();
        }
        return Unit.INSTANCE;
    }
}
