package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import continuations.Resumable;
import coroutines.WorkScope;
import functions.ObservableValue;
import lambdas.SuspendBlock;
import results.ActionResult;
import util.AppUtils;

/**
 * Coroutine block that shows a camera error on the activity using the given message and fatal
 * flag.
 */
public final class RecStartCoroutine extends SuspendBlock implements ObservableValue {
  public final RecActivity activity;
  public final String message;
  public final boolean fatal;

  public RecStartCoroutine(RecActivity recActivity, String message, boolean fatal, Resumable continuation) {
    super(2, continuation);
    this.activity = recActivity;
    this.message = message;
    this.fatal = fatal;
  }

  @Override // lambdas.SuspendBlock
  public final Resumable create(Resumable continuation, Object obj) {
    String str = this.message;
    boolean z3 = this.fatal;
    return new RecStartCoroutine(this.activity, str, z3, continuation);
  }

  @Override // functions.ObservableValue
  public final Object invoke(Object obj, Object obj2) {
    WorkScope scope = (WorkScope) obj;
    // invoke builds a fresh instance, runs its body at once, and returns the unit result.
    RecStartCoroutine recStartCoroutine = (RecStartCoroutine) create((Resumable) obj2, scope);
    ActionResult actionResult = ActionResult.INSTANCE;
    recStartCoroutine.invokeSuspend(actionResult);
    return actionResult;
  }

  @Override // lambdas.SuspendBlock
  public final Object invokeSuspend(Object obj) {
    // Rethrows if the resume value holds a failure, before the UI is touched.
    AppUtils.throwOnFailure(obj);
    String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
    this.activity.showCameraError(this.message, this.fatal);
    return ActionResult.INSTANCE;
  }
}
