/*
 * Runs one coroutine step that asks CommonUtils to stop Bluetooth SCO for the controller's
 * context. It then completes with ActionResult.INSTANCE, whatever that call did.
 */
package app.recording;

import app.ui.drawables.CommonUtils;

import coroutines.Continuation;
import continuations.SuspendLambda;
import functions.ObservableValue;
import common.AppUtils;
import concurrency.CoroutineScope;
import base.ActionResult;

public final class ClearNotifyCoroutine extends SuspendLambda implements ObservableValue {
    public final RecorderController controller;

    public ClearNotifyCoroutine(final RecorderController controller, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new ClearNotifyCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final ClearNotifyCoroutine coroutine = (ClearNotifyCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        // The controller's context is passed straight through without a null check here.
        CommonUtils.stopBluetoothSco(this.controller.context);
        return ActionResult.INSTANCE;
    }
}
