/*
 * Runs RecorderController.updateRemainingTime for the captured controller as one coroutine step
 * and completes with ActionResult.INSTANCE.
 */
package app.recording;

import coroutines.Continuation;
import continuations.SuspendLambda;
import functions.ObservableValue;
import common.AppUtils;
import concurrency.CoroutineScope;
import base.ActionResult;

public final class ReleaseCoroutine extends SuspendLambda implements ObservableValue {
    public final RecorderController controller;

    public ReleaseCoroutine(final RecorderController controller, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new ReleaseCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final ReleaseCoroutine coroutine = (ReleaseCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        // There is no catch here, so anything this call throws propagates out of invoke.
        RecorderController.updateRemainingTime(this.controller);
        return ActionResult.INSTANCE;
    }
}
