package ads.banner;

import continuations.ResumeHandle;
import coroutines.SuspendBlock;
import fn.ObservableValue;
import launcher.RunnerScope;
import result.ActionResult;
import utils.AppUtils;

import java.util.Date;

/**
 * Suspend block that records when a fullscreen ad was last shown, as epoch milliseconds in
 * preferences.
 */
public final class FullscreenTimeSaver extends SuspendBlock implements ObservableValue {

    public FullscreenTimeSaver(
            final AdBannerManager owner,
            final ResumeHandle continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final ResumeHandle create(final ResumeHandle continuation, final Object obj) {
        return new FullscreenTimeSaver(
                this.owner, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Rebuilds a fresh block bound to the given continuation before running it, so each call
        // starts from clean state.
        return ((FullscreenTimeSaver) this.create(
                (ResumeHandle) p2, (RunnerScope) p1)).invokeSuspend(ActionResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        AppUtils.checkResult(obj);
        // Written with apply(), which saves asynchronously; a read straight after may not see the
        // new value.
        this.owner.prefs.preferences.edit().putLong(
                "last_time_ad_fullscreen_shown", new Date().getTime()).apply();
        return ActionResult.INSTANCE;
    }

    public final AdBannerManager owner;
}
