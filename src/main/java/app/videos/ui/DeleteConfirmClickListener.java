/*
 * Positive-button handler for the delete confirmation. It launches DeleteFileContinuation in the
 * owning dialog's lifecycle scope and passes it the dialog interface that was clicked together
 * with the four clips captured when the confirmation was built.
 */
package app.videos.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.camera.util.ClipItem;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    public final VideoActionDialog owner;
    public final ClipItem primary;
    public final ClipItem secondary;
    public final ClipItem tertiary;
    public final ClipItem quaternary;

    public DeleteConfirmClickListener(VideoActionDialog owner, ClipItem clipItem, ClipItem clipItem2, ClipItem clipItem3, ClipItem clipItem4) {
        this.owner = owner;
        this.primary = clipItem;
        this.secondary = clipItem2;
        this.tertiary = clipItem3;
        this.quaternary = clipItem4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoActionDialog adManager = owner;
        // Because it runs in the fragment's lifecycle scope, the work is cancelled if that
        // lifecycle is destroyed before it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(adManager), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteFileContinuation(adManager, dialogInterface, primary, secondary, tertiary, quaternary, null));
    }
}
