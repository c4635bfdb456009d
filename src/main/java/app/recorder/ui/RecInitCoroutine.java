package app.recorder.ui;

import androidx.lifecycle.k0_2;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.databinding.recording.PlayerControlsBinding;
import continuations.Resumable;
import coroutines.WorkScope;
import functions.ObservableValue;
import lambdas.SuspendBlock;
import results.ActionResult;
import util.AppUtils;

/**
 * Coroutine block that restores zoom from prefs and then hands ConsentJob to the activity's scope.
 */
public final class RecInitCoroutine extends SuspendBlock implements ObservableValue {
  public final RecActivity activity;

  public RecInitCoroutine(RecActivity recActivity, Resumable continuation) {
    super(2, continuation);
    this.activity = recActivity;
  }

  @Override // lambdas.SuspendBlock
  public final Resumable create(Resumable continuation, Object obj) {
    return new RecInitCoroutine(this.activity, continuation);
  }

  @Override // functions.ObservableValue
  public final Object invoke(Object obj, Object obj2) {
    WorkScope scope = (WorkScope) obj;
    RecInitCoroutine recInitCoroutine = (RecInitCoroutine) create((Resumable) obj2, scope);
    ActionResult actionResult = ActionResult.INSTANCE;
    recInitCoroutine.invokeSuspend(actionResult);
    return actionResult;
  }

  @Override // lambdas.SuspendBlock
  public final Object invokeSuspend(Object obj) {
    AppUtils.throwOnFailure(obj);
    RecActivity recActivity = this.activity;
    // zoomLevel is always restored. The preview is updated only when the binding exists.
    recActivity.zoomLevel = recActivity.getPrefs().getZoom();
    PlayerControlsBinding playerControlsBinding = recActivity.cameraView;
    if (playerControlsBinding != null) {
      playerControlsBinding.setPreviewAlpha(recActivity.getPrefs().getZoom());
    }
    // ConsentJob is handed over only after the zoom state is set.
    k0_2.f(recActivity).e(new ConsentJob(recActivity, null));
    return ActionResult.INSTANCE;
  }
}
