package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.dialogs.MessageDialog;
import app.fragments.FragmentRegistry;
import app.fragments.SettingsBinder;
import app.functions.BinaryAction;
import app.lang.Checks;
import app.ui.DialogFactory;
import app.util.AppUtils;

/**
 * Coroutine body that shows the info message dialog at most once per fragment registry.
 */
public final class ShowInfoDialogCoroutine extends SuspendTask implements BinaryAction {
    public final RecActivity activity;

    public ShowInfoDialogCoroutine(RecActivity recActivity, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object object) {
        return new ShowInfoDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        TaskScope taskScope = (TaskScope)object;
        TaskContinuation continuation = (TaskContinuation)object2;
        ShowInfoDialogCoroutine coroutine = (ShowInfoDialogCoroutine)this.create(continuation, taskScope);
        ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        AppUtils.throwIfFailure(object);
        RecActivity activity = this.activity;
        FragmentRegistry registry = activity.getFragmentRegistry();
        String str = MessageDialog.TAG;
        // The same tag is used for lookup and for showing, which stops a second copy while one is
        // attached.
        SettingsBinder dialog = (MessageDialog)registry.findByTag("i5.c");
        // A dialog that is found but no longer attached is treated as absent and shown again.
        if (!(dialog != null && dialog.isAttached())) {
            String title = activity.getString(2131952535);
            String string = activity.getString(2131952534);
            // Only the message is null-checked; the title is passed on unchecked.
            Checks.checkExpression("getString(...)", string);
            DialogFactory.newMessageDialog(title, string, false, false, true, false).showDialog(activity.getFragmentRegistry(), "i5.c");
        }
        return ActionResult.INSTANCE;
    }
}
