/*
 * Coroutine body that copies the stored zoom into the activity and the preview binding, then
 * queues ConsentJob. create builds a fresh instance for each continuation, and invoke calls that
 * instance's invokeSuspend directly with Unit. The body has no suspension point, so it runs to the
 * end in that call.
 */
package app.recorder.ui;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.databinding.recording.PlayerControlsBinding;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class RecInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final RecActivity activity;

  public RecInitCoroutine(RecActivity recActivity, Continuation continuation) {
    super(2, continuation);
    this.activity = recActivity;
  }

  @Override // lambdas.SuspendBlock
  public final Continuation create(Object obj, Continuation continuation) {
    return new RecInitCoroutine(this.activity, continuation);
  }

  @Override // functions.ObservableValue
  public final Object invoke(Object obj, Object obj2) {
    CoroutineScope scope = (CoroutineScope) obj;
    RecInitCoroutine recInitCoroutine = (RecInitCoroutine) create(scope, (Continuation) obj2);
    Unit actionResult = Unit.INSTANCE;
    recInitCoroutine.invokeSuspend(actionResult);
    return actionResult;
  }

  @Override // lambdas.SuspendBlock
  public final Object invokeSuspend(Object obj) {
    ResultKt.throwOnFailure(obj);
    RecActivity recActivity = this.activity;
    // zoomLevel and the preview alpha both take the same stored zoom value; the alpha update is
    // skipped when no binding exists.
    recActivity.zoomLevel = recActivity.getPrefs().getZoom();
    PlayerControlsBinding playerControlsBinding = recActivity.cameraView;
    if (playerControlsBinding != null) {
      playerControlsBinding.setPreviewAlpha(recActivity.getPrefs().getZoom());
    }
    // launchWhenStarted holds ConsentJob until the lifecycle is at least STARTED and pauses it
    // while the lifecycle is below that state.
    LifecycleOwnerKt.getLifecycleScope(recActivity).launchWhenStarted(new ConsentJob(recActivity, null));
    return Unit.INSTANCE;
  }
}
