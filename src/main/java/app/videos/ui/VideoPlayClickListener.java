/*
 * Dialog button handler that asks the host activity to open the captured file path externally with
 * the captured flag. It does this directly on the click, without a coroutine and without
 * dismissing the owner.
 */
package app.videos.ui;

import android.content.DialogInterface;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayClickListener implements DialogInterface.OnClickListener {
    public final VideoActionDialog owner;
    public final String filePath;
    public final boolean flag;

    public VideoPlayClickListener(VideoActionDialog adManager, String str, boolean z) {
        this.owner = adManager;
        this.filePath = str;
        this.flag = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = VideoActionDialog.TAG;
        VideoActionDialog adManager = this.owner;
        Intrinsics.checkNotNullParameter(adManager, "this$0");
        String str2 = this.filePath;
        Intrinsics.checkNotNullParameter(str2, "$filepath");
        VideoActionHost activity = adManager.activity;
        // With no host activity nothing happens. A host that is not a VideosActivity throws
        // ClassCastException.
        if (activity != null) {
            ((VideosActivity) activity).openVideoExternally(str2, this.flag);
        }
    }
}
