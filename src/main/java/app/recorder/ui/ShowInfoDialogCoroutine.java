/*
 * Coroutine body that shows an informational MessageDialog on the activity, unless one registered
 * under the same fragment tag is already attached. The lookup and the show call use the same
 * literal tag, which keeps repeated runs from stacking duplicate dialogs. create and invoke build
 * a new instance holding the activity and run it once with Unit.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.dialogs.MessageDialog;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class ShowInfoDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecActivity activity;

    public ShowInfoDialogCoroutine(RecActivity recActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ShowInfoDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope taskScope = (CoroutineScope)object;
        Continuation continuation = (Continuation)object2;
        ShowInfoDialogCoroutine coroutine = (ShowInfoDialogCoroutine)this.create(taskScope, continuation);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        RecActivity activity = this.activity;
        FragmentManager registry = activity.getFragmentRegistry();
        String str = MessageDialog.TAG;
        // Finds an earlier dialog by tag; null means none is registered under it.
        MessageDialog dialog = (MessageDialog)registry.findFragmentByTag("i5.c");
        // A dialog that exists but reports it is not attached counts as absent, so a new one is
        // shown.
        if (!(dialog != null && dialog.isAttached())) {
            String title = activity.getString(2131952535);
            String string = activity.getString(2131952534);
            // Throws if the message string is null. The title is passed on without this check.
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // Shown through the fragment registry fetched again from the activity, under the same
            // tag the lookup used.
            MessageDialog.newMessageDialog(title, string, false, false, true, false).showDialog(activity.getFragmentRegistry(), "i5.c");
        }
        return Unit.INSTANCE;
    }
}
