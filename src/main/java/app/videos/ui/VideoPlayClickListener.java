package app.videos.ui;

import android.content.DialogInterface;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import checks.Checks;

/**
 * Dialog button handler that opens the file in an external app.
 */
public final class VideoPlayClickListener implements DialogInterface.OnClickListener {
    public final AdManager owner;
    public final String filePath;
    public final boolean flag;

    public VideoPlayClickListener(AdManager adManager, String str, boolean z) {
        this.owner = adManager;
        this.filePath = str;
        this.flag = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = AdManager.TAG;
        AdManager adManager = this.owner;
        Checks.checkNotNullParameter("this$0", adManager);
        String str2 = this.filePath;
        Checks.checkNotNullParameter("$filepath", str2);
        VideoActionHost activity = adManager.activity;
        // If the owner has no activity attached, the click does nothing.
        if (activity != null) {
            ((VideosActivity) activity).openVideoExternally(str2, this.flag);
        }
    }
}
