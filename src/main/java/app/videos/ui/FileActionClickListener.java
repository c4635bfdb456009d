/*
 * Click handler that launches PlayVideoContinuation in the owning dialog's lifecycle scope and
 * forwards the file path and flag unchanged. The continuation then opens the video through the
 * host activity and dismisses the dialog.
 */
package app.videos.ui;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class FileActionClickListener implements View.OnClickListener {
    public final VideoActionDialog owner;
    public final String filePath;
    public final boolean flag;

    public FileActionClickListener(VideoActionDialog adManager, String str, boolean z) {
        this.owner = adManager;
        this.filePath = str;
        this.flag = z;
    }

    @Override
    public final void onClick(View view) {
        String str = VideoActionDialog.TAG;
        VideoActionDialog adManager = this.owner;
        // A null owner or path throws here, before the coroutine is launched.
        Intrinsics.checkNotNullParameter(adManager, "this$0");
        String str2 = this.filePath;
        Intrinsics.checkNotNullParameter(str2, "$filepath");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(adManager), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayVideoContinuation(adManager, str2, this.flag, null));
    }
}
