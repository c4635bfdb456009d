package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.functions.BinaryAction;
import app.util.AppUtils;

/**
 * Coroutine body that hands control back to the activity's runWhenReady.
 */
public final class ResumePreviewCoroutine extends SuspendTask implements BinaryAction {
    public final RecActivity activity;

    public ResumePreviewCoroutine(RecActivity recActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object object) {
        return new ResumePreviewCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        TaskScope taskScope = (TaskScope)object;
        TaskContinuation continuation = (TaskContinuation)object2;
        ResumePreviewCoroutine coroutine = (ResumePreviewCoroutine)this.create(continuation, taskScope);
        ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed resume value stops the coroutine here, so runWhenReady is never called after an
        // error.
        AppUtils.throwIfFailure(object);
        String str = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // No suspension point, so this always finishes in a single step.
        this.activity.runWhenReady();
        return ActionResult.INSTANCE;
    }
}
