package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.functions.BinaryAction;
import app.util.AppUtils;

/**
 * Coroutine body that opens the camera picker on the activity.
 */
public final class StartRecordingCoroutine extends SuspendTask implements BinaryAction {

    public final RecActivity activity;

    public StartRecordingCoroutine(RecActivity recActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        return new StartRecordingCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope taskScope = (TaskScope) obj;
        TaskContinuation continuation = (TaskContinuation) obj2;
        StartRecordingCoroutine startRecordingCoroutine = (StartRecordingCoroutine) create(continuation, taskScope);
        ActionResult actionResult = ActionResult.INSTANCE;
        startRecordingCoroutine.invokeSuspend(actionResult);
        return actionResult;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown first, so the picker is never shown after an error.
        AppUtils.throwIfFailure(obj);
        // showCameraPicker is static and takes the activity as an argument.
        RecActivity.showCameraPicker(this.activity);
        return ActionResult.INSTANCE;
    }
}
