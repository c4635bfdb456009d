/*
 * When the controller holds a locked file, removes it against the captured ClipItem. It then
 * removes it again against a second ClipItem resolved from the captured item's URI and mode. If
 * that resolution yields null, only the first removal happens. With no locked file the step does
 * nothing, and every path finishes with ActionResult.INSTANCE.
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

public final class ConfigCoroutine extends SuspendLambda implements ObservableValue {
    public final ClipItem $config;
    public final RecorderController controller;

    public ConfigCoroutine(final RecorderController controller, final ClipItem $config, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.$config = $config;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new ConfigCoroutine(this.controller, this.$config, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final ConfigCoroutine coroutine = (ConfigCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        final RecorderController controller = this.controller;
        // Read once into a local, so both removals are given the same file object.
        final ClipItem lockedFile = controller.lockedFile;
        if (lockedFile != null) {
            final ClipItem original = this.$config;
            final Context context = controller.context;
            original.remove(context, lockedFile);
            Checks.checkNotNullParameter("context", (Object)context);
            final ClipItem documentFileFromUri = StorageUtils.documentFileFromUri(context, original.getUri(), original.mode);
            if (documentFileFromUri != null) {
                documentFileFromUri.remove(context, lockedFile);
            }
        }
        return ActionResult.INSTANCE;
    }
}
