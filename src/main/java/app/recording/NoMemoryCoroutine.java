package app.recording;

import android.content.Context;
import app.camera.util.RecordingEvent;
import app.camera.util.StorageUtils;

import coroutines.Continuation;
import continuations.SuspendLambda;
import functions.ObservableValue;
import jvm.Checks;
import common.AppUtils;
import concurrency.CoroutineScope;
import base.ActionResult;

/**
 * Reports a start failure caused by low memory: an error notification, plus speech when voice
 * prompts are enabled.
 */
public final class NoMemoryCoroutine extends SuspendLambda implements ObservableValue {
    public final RecorderController controller;

    public NoMemoryCoroutine(final RecorderController controller, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Continuation continuation, final Object o) {
        return new NoMemoryCoroutine(this.controller, continuation);
    }

    /**
     * Starts a new coroutine for the scope and runs its body at once, always returning the shared
     * result object.
     */
    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final NoMemoryCoroutine coroutine = (NoMemoryCoroutine) create((Continuation) o1, scope);
        final ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        AppUtils.throwOnFailure(o);
        final RecorderController controller = this.controller;
        final Context context = controller.context;
        final String string = context.getString(R.string.cannot_start_recording);
        Checks.checkNotNullExpressionValue("getString(...)", (Object)string);
        final Context   context2 = controller.context;
        // Notification id 201 with flag 8; tapping the notification opens the main activity.
        StorageUtils.showErrorNotification(context, string, context2.getString(R.string.cannot_start_recording_reason), StorageUtils.mainActivityPendingIntent(context2), 201, 8);
        // The voice event is tied to the start/stop voice preference; the notification is shown in
        // every case.
        if (controller.preferences.isStartStopVoice()) {
            controller.speechController.emit(RecordingEvent.REC_NO_MEMORY);
        }
        return ActionResult.INSTANCE;
    }
}
