/*
 * Resolves a ClipItem from the URI and mode of $config. When that succeeds, it calls remove on the
 * result with $fallbackConfig and the controller's context. If resolution gives null, nothing else
 * happens. Both paths complete with ActionResult.INSTANCE.
 */
package app.recording;

import android.content.Context;
import app.camera.util.ClipItem;
import app.camera.util.StorageUtils;

import coroutines.Continuation;
import continuations.SuspendLambda;
import functions.ObservableValue;
import jvm.Checks;
import common.AppUtils;
import concurrency.CoroutineScope;
import base.ActionResult;

public final class SetupCoroutine extends SuspendLambda implements ObservableValue {
    public final ClipItem $config;
    public final ClipItem $fallbackConfig;
    public final RecorderController controller;

    /**
     * The constructor takes the config first, then the controller, then the fallback, and create
     * passes them back in that same order.
     */
    public SetupCoroutine(final ClipItem $config, final RecorderController controller, final ClipItem $fallbackConfig, final Continuation continuation) {
        super(2, continuation);
        this.$config = $config;
        this.controller = controller;
        this.$fallbackConfig = $fallbackConfig;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new SetupCoroutine(this.$config, this.controller, this.$fallbackConfig, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final SetupCoroutine coroutine = (SetupCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        final RecorderController controller = this.controller;
        final Context context = controller.context;
        final ClipItem $config = this.$config;
        // getClass serves only as a null check, so a null config throws before resolution starts.
        $config.getClass();
        Checks.checkNotNullParameter("context", (Object)context);
        final ClipItem documentFileFromUri = StorageUtils.documentFileFromUri(context, $config.getUri(), $config.mode);
        if (documentFileFromUri != null) {
            documentFileFromUri.remove(controller.context, this.$fallbackConfig);
            return ActionResult.INSTANCE;
        }
        return ActionResult.INSTANCE;
    }
}
