/*
 * Emits REC_STOPPED_FAILED through the controller's speech controller as a single coroutine step
 * and completes with ActionResult.INSTANCE, doing no other work.
 */
package app.recording;

import app.camera.util.RecordingEvent;

import coroutines.Continuation;
import continuations.SuspendLambda;
import functions.ObservableValue;
import common.AppUtils;
import concurrency.CoroutineScope;
import base.ActionResult;

public final class StopFailedCoroutine extends SuspendLambda implements ObservableValue {
    public final RecorderController controller;

    public StopFailedCoroutine(final RecorderController controller, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new StopFailedCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final StopFailedCoroutine coroutine = (StopFailedCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        // speechController is read from the controller at run time, not at construction.
        this.controller.speechController.emit(RecordingEvent.REC_STOPPED_FAILED);
        return ActionResult.INSTANCE;
    }
}
