package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.alert.AlertParams;
import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.fragments.StringUtils;
import app.functions.BinaryAction;
import app.recording.RecordingController;
import app.recording.RecordingState;
import app.util.AppUtils;
import app.widget.AlertDialogBuilder;

/**
 * Opens the camera picker directly when not recording; while recording it asks first in an alert
 * dialog.
 */
public final class CheckCameraCoroutine extends SuspendTask implements BinaryAction {
    public final RecActivity activity;

    public CheckCameraCoroutine(RecActivity recActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object object) {
        return new CheckCameraCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        TaskScope taskScope = (TaskScope)object;
        TaskContinuation continuation = (TaskContinuation)object2;
        CheckCameraCoroutine coroutine = (CheckCameraCoroutine)this.create(continuation, taskScope);
        ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        AppUtils.throwIfFailure(object);
        RecordingState helper = RecordingController.HELPER;
        // The active state is read with argument false; the HELPER local above it is unused.
        boolean active = RecordingState.isActive(false);
        RecActivity activity = this.activity;
        if (!active) {
            RecActivity.showCameraPicker(activity);
        } else {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            // The title is the string resource with "?" appended, so the dialog reads as a
            // question.
            String title = StringUtils.concat(activity.getString(2131952474), "?");
            ((AlertParams)builder.params).title = title;
            builder.setMessage(2131951879);
            // Confirming runs ConfigResolver with index 3; dismissing leaves recording as it is.
            builder.setPositiveAction(new ConfigResolver(activity, 3));
            builder.setNegativeAction(null);
            builder.create().show();
        }
        return ActionResult.INSTANCE;
    }
}
