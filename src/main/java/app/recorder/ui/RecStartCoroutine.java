/*
 * Coroutine that shows a camera error on the recording screen, using the message and fatal flag
 * given at construction. create copies both values into a new instance for each continuation, and
 * invoke runs that instance's invokeSuspend at once with Unit. The body has no suspension point,
 * so it finishes in one call.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;

public final class RecStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final RecActivity activity;
  public final String message;
  public final boolean fatal;

  public RecStartCoroutine(RecActivity recActivity, String message, boolean fatal, Continuation continuation) {
    super(2, continuation);
    this.activity = recActivity;
    this.message = message;
    this.fatal = fatal;
  }

  @Override // lambdas.SuspendBlock
  public final Continuation create(Object obj, Continuation continuation) {
    String str = this.message;
    boolean z3 = this.fatal;
    return new RecStartCoroutine(this.activity, str, z3, continuation);
  }

  @Override // functions.ObservableValue
  public final Object invoke(Object obj, Object obj2) {
    CoroutineScope scope = (CoroutineScope) obj;
    RecStartCoroutine recStartCoroutine = (RecStartCoroutine) create(scope, (Continuation) obj2);
    Unit actionResult = Unit.INSTANCE;
    recStartCoroutine.invokeSuspend(actionResult);
    return actionResult;
  }

  @Override // lambdas.SuspendBlock
  public final Object invokeSuspend(Object obj) {
    ResultKt.throwOnFailure(obj);
    String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
    // The stored message and fatal flag go to showCameraError unchanged.
    this.activity.showCameraError(this.message, this.fatal);
    return Unit.INSTANCE;
  }
}
