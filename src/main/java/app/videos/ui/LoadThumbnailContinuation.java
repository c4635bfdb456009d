/*
 * Coroutine body that uses Glide to load the file path into the dialog's icon view. The image is
 * sized to the binding root's current width and a height derived from that width. invoke builds a
 * fresh instance through create and returns Unit, discarding the value from invokeSuspend.
 */
package app.videos.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.os.Build;
import android.view.ViewGroup;

import app.databinding.recording.BaseToggleBarBinding;

import com.bumptech.glide.Glide;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class LoadThumbnailContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoActionDialog owner;
    public final String filePath;

    public LoadThumbnailContinuation(VideoActionDialog adManager, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = adManager;
        this.filePath = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadThumbnailContinuation(this.owner, this.filePath, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadThumbnailContinuation loadThumbnailContinuation = (LoadThumbnailContinuation) create(obj, (Continuation) obj2);
        Unit result = Unit.INSTANCE;
        loadThumbnailContinuation.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VideoActionDialog adManager = this.owner;
        BaseToggleBarBinding baseToggleBarBinding = adManager.binding;
        if (baseToggleBarBinding != null) {
            // Example: a root 1080 px wide gives 1080 * 0.5625 = 607.5, which the cast truncates
            // to 607. A root with width 0 gives a request of 0 by 0.
            int width = baseToggleBarBinding.getRoot().getWidth();
            // 16:9 preview height
            int width2 = (int) (baseToggleBarBinding.getRoot().getWidth() * 0.5625d);
            // Only on API 23 and lower are the container's layout params set to the same size.
            // Newer versions leave the container's size as it is.
            if (Build.VERSION.SDK_INT <= 23) {
                ViewGroup.LayoutParams layoutParams = baseToggleBarBinding.container.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width2;
            }
            Glide.with(adManager).load(this.filePath).override(width, width2).into(baseToggleBarBinding.iconView);
            return Unit.INSTANCE;
        }
        // A null binding throws the uninitialized-property exception. The throw that follows is
        // never reached, because the call before it always throws.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
