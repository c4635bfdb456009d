package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.billing.AdState;
import app.concurrent.TaskScope;
import app.core.ActionResult;
import app.coroutines.TaskContinuation;
import app.coroutines.impl.SuspendTask;
import app.databinding.recording.PlayerControlsBinding;
import app.functions.BinaryAction;
import app.util.AppUtils;

/**
 * Coroutine body that sets the player controls' paused state from the ad state.
 */
public final class AdFreeStateCoroutine extends SuspendTask implements BinaryAction {
    public final RecActivity activity;
    public final AdState adState;

    public AdFreeStateCoroutine(RecActivity recActivity, AdState state, TaskContinuation continuation) {
        super(2, continuation);
        this.activity = recActivity;
        this.adState = state;
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object object) {
        return new AdFreeStateCoroutine(this.activity, this.adState, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        TaskScope taskScope = (TaskScope)object;
        TaskContinuation continuation = (TaskContinuation)object2;
        AdFreeStateCoroutine coroutine = (AdFreeStateCoroutine)this.create(continuation, taskScope);
        ActionResult result = ActionResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        AppUtils.throwIfFailure(object);
        // With no bound view nothing is changed, and the ad state is not applied later.
        PlayerControlsBinding binding = activity.cameraView;
        if (binding != null) {
            // Paused is true only for NO_ADS; every other AdState clears it.
            binding.setPaused(this.adState == AdState.NO_ADS);
        }
        return ActionResult.INSTANCE;
    }
}
