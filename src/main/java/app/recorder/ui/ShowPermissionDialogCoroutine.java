package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.functions.BinaryAction;
import app.util.AppUtils;
import app.widget.AlertDialogBuilder;

/**
 * Coroutine body that builds and shows the permission alert on the activity.
 */
public final class ShowPermissionDialogCoroutine extends SuspendTask implements BinaryAction {
    public final RecActivity activity;

    public ShowPermissionDialogCoroutine(RecActivity recActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object object) {
        return new ShowPermissionDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        TaskScope taskScope = (TaskScope)object;
        TaskContinuation continuation = (TaskContinuation)object2;
        ShowPermissionDialogCoroutine coroutine = (ShowPermissionDialogCoroutine)this.create(continuation, taskScope);
        ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        AppUtils.throwIfFailure(object);
        RecActivity activity = this.activity;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        alertDialogBuilder.setTitle(2131952394);
        alertDialogBuilder.setMessage(2131952393);
        // The positive button runs ConfigResolver with index 2.
        alertDialogBuilder.setPositiveAction(new ConfigResolver(activity, 2));
        // A null negative action adds nothing when pressed beyond the builder's own handling.
        alertDialogBuilder.setNegativeAction(null);
        // Each run builds a new dialog; nothing stops a second copy if this runs twice.
        alertDialogBuilder.create().show();
        return ActionResult.INSTANCE;
    }
}
