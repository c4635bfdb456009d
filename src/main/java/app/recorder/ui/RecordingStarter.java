/*
 * Coroutine that decides whether the recording screen starts recording by itself. It starts only
 * if the auto-start preference or the start-recording intent extra is set, no recording is active,
 * and firstSession is still true. It then clears firstSession and removes the extra, so a later
 * run with the same intent does not start again.
 */
package app.recorder.ui;

import android.content.Intent;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.recording.RecordingController;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.reflect.KProperty;
import kotlin.Unit;
import kotlin.ResultKt;

public final class RecordingStarter extends SuspendLambda implements Function2<Object, Object, Object> {
  public final RecActivity activity;

  public RecordingStarter(RecActivity recActivity, Continuation continuation) {
    super(2, continuation);
    this.activity = recActivity;
  }

  @Override // lambdas.SuspendBlock
  public final Continuation create(Object obj, Continuation continuation) {
    return new RecordingStarter(this.activity, continuation);
  }

  @Override // functions.ObservableValue
  public final Object invoke(Object obj, Object obj2) {
    CoroutineScope scope = (CoroutineScope) obj;
    RecordingStarter recordingStarter = (RecordingStarter) create(scope, (Continuation) obj2);
    Unit actionResult = Unit.INSTANCE;
    recordingStarter.invokeSuspend(actionResult);
    return actionResult;
  }

  @Override // lambdas.SuspendBlock
  public final Object invokeSuspend(Object obj) {
    ResultKt.throwOnFailure(obj);
    RecActivity recActivity = this.activity;
    Intent intent = recActivity.getIntent();
    String extraKey = RecActivity.EXTRA_START_RECORDING;
    // A missing extra reads as false.
    boolean booleanExtra = intent.getBooleanExtra(extraKey, false);
    AppPreferences prefs = recActivity.getPrefs();
    KProperty property = AppPreferences.propertyDescriptors[56];
    // Start right away if the preference or the launching intent asks for it
    if (prefs.autoStartDelegate.getBoolean(prefs, property) || booleanExtra) {
      RecordingState state = RecordingController.Companion;
      // Example: preference off, extra true, nothing active and firstSession true gives a start;
      // if firstSession is already false, as after click action 11, nothing starts.
      if (!RecordingState.isActive(false) && recActivity.firstSession) {
        recActivity.startRecordingIfAllowed();
      }
    }
    // Both resets happen whether or not recording was started.
    recActivity.firstSession = false;
    recActivity.getIntent().removeExtra(extraKey);
    return Unit.INSTANCE;
  }
}
