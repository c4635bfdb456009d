/*
 * Click handler that launches ShowDeleteDialogContinuation in the owning dialog's lifecycle scope
 * with the four clips it captured. That continuation then shows the delete confirmation.
 */
package app.videos.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.camera.util.ClipItem;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class VideoOptionsClickListener implements View.OnClickListener {
    public final VideoActionDialog owner;
    public final ClipItem primary;
    public final ClipItem secondary;
    public final ClipItem tertiary;
    public final ClipItem quaternary;

    public VideoOptionsClickListener(VideoActionDialog adManager, ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4) {
        this.owner = adManager;
        this.primary = clipItem;
        this.secondary = clipItem2;
        this.tertiary = clipItem3;
        this.quaternary = clipItem4;
    }

    @Override
    public final void onClick(View view) {
        String str = VideoActionDialog.TAG;
        VideoActionDialog adManager = this.owner;
        Intrinsics.checkNotNullParameter(adManager, "this$0");
        // The continuation's constructor takes the clips first, then the null continuation, then
        // the owner, which differs from this listener's constructor. Arguments must follow the
        // continuation's signature.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(adManager), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShowDeleteDialogContinuation(this.primary, this.secondary, this.tertiary, this.quaternary, null, adManager));
    }
}
