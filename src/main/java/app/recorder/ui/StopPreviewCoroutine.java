package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.functions.BinaryAction;
import app.location.LocationTracker;
import app.util.AppUtils;

/**
 * Coroutine body that starts location tracking for the activity; it has no suspension points and
 * finishes in one step.
 */
public final class StopPreviewCoroutine extends SuspendTask implements BinaryAction {

    public final RecActivity activity;

    public StopPreviewCoroutine(RecActivity recActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        return new StopPreviewCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope taskScope = (TaskScope) obj;
        TaskContinuation continuation = (TaskContinuation) obj2;
        // A fresh instance is built per call so state is never shared between runs; this one is
        // only a template.
        StopPreviewCoroutine stopPreviewCoroutine = (StopPreviewCoroutine) create(continuation, taskScope);
        ActionResult actionResult = ActionResult.INSTANCE;
        stopPreviewCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here before any work, so nothing starts after an
        // error.
        AppUtils.throwIfFailure(obj);
        RecActivity recActivity = this.activity;
        LocationTracker locationTracker = recActivity.locationTracker;
        // Tracking is skipped without error while the activity has no tracker.
        if (locationTracker != null) {
            locationTracker.start();
        }
        return ActionResult.INSTANCE;
    }
}
