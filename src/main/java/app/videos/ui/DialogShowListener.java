/*
 * When the action dialog is shown, starts LoadThumbnailContinuation for the captured file path.
 * The load runs only after show, so it cannot start before the dialog exists. The owner is passed
 * along so the continuation can reach its binding and use it as the Glide request owner.
 */
package app.videos.ui;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final VideoActionDialog owner;
    public final String filePath;

    public DialogShowListener(AlertDialog dialog, VideoActionDialog adManager, String str) {
        this.dialog = dialog;
        this.owner = adManager;
        this.filePath = str;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        String str = VideoActionDialog.TAG;
        AlertDialog dialog = this.dialog;
        // Each captured value is null-checked first, and a null throws before any coroutine
        // starts.
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        VideoActionDialog adManager = this.owner;
        Intrinsics.checkNotNullParameter(adManager, "this$0");
        String str2 = this.filePath;
        Intrinsics.checkNotNullParameter(str2, "$filepath");
        // Scoped to the dialog's lifecycle, so the load stops with the dialog rather than with
        // VideoActionDialog.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(dialog), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadThumbnailContinuation(adManager, str2, null));
    }
}
