/*
 * Records when a fullscreen ad was shown by writing the current epoch time in milliseconds under
 * last_time_ad_fullscreen_shown in the owner's shared preferences, as a coroutine body.
 */
package ads.banner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Date;

public final class FullscreenTimeSaver extends SuspendLambda implements Function2<Object, Object, Object> {

    public FullscreenTimeSaver(
            final AdBannerManager owner,
            final Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        // Each launch gets a fresh instance bound to the coroutine's continuation; the scope
        // argument is unused.
        return new FullscreenTimeSaver(
                this.owner, continuation);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        return ((FullscreenTimeSaver) this.create(
                (CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        ResultKt.throwOnFailure(obj);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the value is readable immediately but may be lost if the process dies first.
        this.owner.prefs.prefs.edit().putLong(
                "last_time_ad_fullscreen_shown", new Date().getTime()).apply();
        return Unit.INSTANCE;
    }

    public final AdBannerManager owner;
}
