/*
 * Coroutine body that pushes an ad status into the recording screen's player controls. When it
 * runs, it sets the controls paused exactly when the status is NO_ADS, and unpaused for any other
 * status. create copies the captured activity and status into a fresh instance bound to a new
 * continuation. invoke builds that instance and runs its body once with Unit.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import ads.model.AdStatus;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.databinding.recording.PlayerControlsBinding;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class AdFreeStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecActivity activity;
    public final AdStatus adState;

    public AdFreeStateCoroutine(RecActivity recActivity, AdStatus state, Continuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
        this.adState = state;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new AdFreeStateCoroutine(this.activity, this.adState, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope taskScope = (CoroutineScope)object;
        Continuation continuation = (Continuation)object2;
        AdFreeStateCoroutine coroutine = (AdFreeStateCoroutine)this.create(taskScope, continuation);
        Unit result = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned directly.
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the coroutine was resumed with a failure result, so the view is only touched
        // on a normal start.
        ResultKt.throwOnFailure(object);
        PlayerControlsBinding binding = activity.cameraView;
        // When the activity holds no controls binding, the update is skipped instead of throwing.
        if (binding != null) {
            // Example: NO_ADS gives setPaused(true), and any other status gives setPaused(false).
            binding.setPaused(this.adState == AdStatus.NO_ADS);
        }
        return Unit.INSTANCE;
    }
}
