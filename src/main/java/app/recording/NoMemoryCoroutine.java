/*
 * Reports that recording cannot start by posting an error notification with a title and a reason
 * string, notification id 201 and a pending intent from StorageUtils.mainActivityPendingIntent. If
 * the start/stop voice preference is on, it also speaks the REC_NO_MEMORY state. The step
 * completes with Unit.
 */
package app.recording;

import android.content.Context;
import app.camera.util.RecordingState;
import com.quadelix.droiddashcam.R;
import app.camera.util.StorageUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class NoMemoryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordingController controller;

    public NoMemoryCoroutine(final RecordingController controller, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new NoMemoryCoroutine(this.controller, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        final CoroutineScope scope = (CoroutineScope) o;
        final NoMemoryCoroutine coroutine = (NoMemoryCoroutine) create(scope, (Continuation) o1);
        final Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Rethrows if the resumed value is a failed Result; invoke always passes Unit, so this
        // passes through.
        ResultKt.throwOnFailure(o);
        final RecordingController controller = this.controller;
        final Context context = controller.context;
        final String string = context.getString(R.string.cannot_start_recording);
        Intrinsics.checkNotNullExpressionValue((Object)string, "getString(...)");
        final Context   context2 = controller.context;
        StorageUtils.showErrorNotification(context, string, context2.getString(R.string.cannot_start_recording_reason), StorageUtils.mainActivityPendingIntent(context2), 201);
        // The notification is posted first and unconditionally; only the spoken message depends on
        // the preference.
        if (controller.preferences.isStartStopVoice()) {
            controller.speechController.speakState(RecordingState.REC_NO_MEMORY);
        }
        return Unit.INSTANCE;
    }
}
