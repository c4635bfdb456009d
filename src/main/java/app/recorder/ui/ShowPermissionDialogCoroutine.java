/*
 * Coroutine body that shows an OK/Cancel AlertDialog with fixed title and message resources,
 * wiring OK to RecDialogActionListener with index 2. Cancel gets a null listener, so it only
 * closes the dialog. The coroutine does not wait for a choice. It returns Unit right after the
 * dialog is shown, and any further work happens in the listener.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.appcompat.app.AlertDialog;

public final class ShowPermissionDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecActivity activity;

    public ShowPermissionDialogCoroutine(RecActivity recActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ShowPermissionDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope taskScope = (CoroutineScope)object;
        Continuation continuation = (Continuation)object2;
        ShowPermissionDialogCoroutine coroutine = (ShowPermissionDialogCoroutine)this.create(taskScope, continuation);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        RecActivity activity = this.activity;
        // Built on the activity context, so the dialog belongs to this activity's window and
        // theme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(2131952394);
        alertDialogBuilder.setMessage(2131952393);
        // The positive button runs RecDialogActionListener with index 2.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new RecDialogActionListener(activity, 2));
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        // The built dialog is not stored, so nothing here can dismiss it later.
        alertDialogBuilder.create().show();
        return Unit.INSTANCE;
    }
}
