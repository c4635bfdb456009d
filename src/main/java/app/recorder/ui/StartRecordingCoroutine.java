/*
 * Coroutine body that opens the camera picker on the activity through
 * RecActivity.showCameraPicker. It does so unconditionally, without the active-recording check
 * that CheckCameraCoroutine makes. create and invoke build a fresh instance with the same activity
 * and run it once.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class StartRecordingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecActivity activity;

    public StartRecordingCoroutine(RecActivity recActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartRecordingCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope taskScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        StartRecordingCoroutine startRecordingCoroutine = (StartRecordingCoroutine) create(taskScope, continuation);
        Unit actionResult = Unit.INSTANCE;
        // The body completes without suspending, so Unit is returned as the invoke result.
        startRecordingCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result, so the picker opens only on a normal start.
        ResultKt.throwOnFailure(obj);
        RecActivity.showCameraPicker(this.activity);
        return Unit.INSTANCE;
    }
}
