/*
 * Coroutine body that calls the activity's runWhenReady once when it starts. create binds a new
 * instance holding the same activity to the given continuation. invoke creates that instance and
 * runs the body straight through with Unit, returning Unit because the body never suspends.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class ResumePreviewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecActivity activity;

    public ResumePreviewCoroutine(RecActivity recActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ResumePreviewCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope taskScope = (CoroutineScope)object;
        Continuation continuation = (Continuation)object2;
        ResumePreviewCoroutine coroutine = (ResumePreviewCoroutine)this.create(taskScope, continuation);
        Unit result = Unit.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed resume result is rethrown before the activity is touched.
        ResultKt.throwOnFailure(object);
        String str = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        this.activity.runWhenReady();
        return Unit.INSTANCE;
    }
}
