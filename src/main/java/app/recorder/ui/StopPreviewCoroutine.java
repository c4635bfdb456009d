/*
 * Coroutine body that, when it runs, starts the activity's location tracker if one exists. create
 * builds a new instance with the same activity bound to the given continuation. invoke runs that
 * instance once with Unit and returns Unit.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.location.LocationTracker;
import kotlin.ResultKt;

public final class StopPreviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final RecActivity activity;

    public StopPreviewCoroutine(RecActivity recActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopPreviewCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope taskScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        StopPreviewCoroutine stopPreviewCoroutine = (StopPreviewCoroutine) create(taskScope, continuation);
        Unit actionResult = Unit.INSTANCE;
        stopPreviewCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        RecActivity recActivity = this.activity;
        // The tracker is read from the activity when the body runs, not when the coroutine is
        // created, so a tracker assigned in between is the one started.
        LocationTracker locationTracker = recActivity.locationTracker;
        // With no tracker, the body does nothing and still completes normally.
        if (locationTracker != null) {
            locationTracker.start();
        }
        return Unit.INSTANCE;
    }
}
