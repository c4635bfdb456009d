package app.videos.ui;

import com.quadelix.droiddashcam.ui.videos.VideosActivity;

import functions.ObservableValue;

import utils.AppUtils;

import results.ActionResult;

/**
 * Coroutine body that opens a video externally, then marks the owner as not in foreground.
 */
public final class PlayVideoContinuation extends a6.h_2 implements ObservableValue {
    public final AdManager owner;
    public final String filePath;
    public final boolean flag;

    public PlayVideoContinuation(AdManager adManager, String str, boolean z, Y5.d_2 continuation) {
        super(2, continuation);
        this.owner = adManager;
        this.filePath = str;
        this.flag = z;
    }

    @Override
    public final Y5.d_2 c(Y5.d_2 continuation, Object obj) {
        return new PlayVideoContinuation(this.owner, this.filePath, this.flag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PlayVideoContinuation playVideoContinuation = (PlayVideoContinuation) c((Y5.d_2) obj2, obj);
        ActionResult result = ActionResult.INSTANCE;
        playVideoContinuation.l(result);
        return result;
    }

    @Override
    public final Object l(Object obj) {
        // Rethrows if the resumed value carries a failure.
        AppUtils.throwOnFailure(obj);
        AdManager adManager = this.owner;
        VideoActionHost activity = adManager.activity;
        if (activity != null) {
            ((VideosActivity) activity).openVideoExternally(this.filePath, this.flag);
        }
        // Runs even when no activity is attached.
        adManager.setInForeground(false, false);
        return ActionResult.INSTANCE;
    }
}
