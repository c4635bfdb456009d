package app.recorder.ui;

import android.content.Intent;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.recording.RecordingController;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import continuations.Resumable;
import coroutines.WorkScope;
import functions.ObservableValue;
import lambdas.SuspendBlock;
import properties.PropertyRef;
import results.ActionResult;
import util.AppUtils;

/**
 * Coroutine block that starts recording automatically when the auto-start pref or the launching
 * intent asks for it.
 */
public final class RecordingStarter extends SuspendBlock implements ObservableValue {
  public final RecActivity activity;

  public RecordingStarter(RecActivity recActivity, Resumable continuation) {
    super(2, continuation);
    this.activity = recActivity;
  }

  @Override // lambdas.SuspendBlock
  public final Resumable create(Resumable continuation, Object obj) {
    return new RecordingStarter(this.activity, continuation);
  }

  @Override // functions.ObservableValue
  public final Object invoke(Object obj, Object obj2) {
    WorkScope scope = (WorkScope) obj;
    RecordingStarter recordingStarter = (RecordingStarter) create((Resumable) obj2, scope);
    ActionResult actionResult = ActionResult.INSTANCE;
    recordingStarter.invokeSuspend(actionResult);
    return actionResult;
  }

  @Override // lambdas.SuspendBlock
  public final Object invokeSuspend(Object obj) {
    AppUtils.throwOnFailure(obj);
    RecActivity recActivity = this.activity;
    Intent intent = recActivity.getIntent();
    String extraKey = RecActivity.EXTRA_START_RECORDING;
    boolean booleanExtra = intent.getBooleanExtra(extraKey, false);
    AppPreferences prefs = recActivity.getPrefs();
    PropertyRef property = AppPreferences.propertyDescriptors[56];
    // Start right away if the preference or the launching intent asks for it
    if (prefs.autoStartDelegate.getBoolean(prefs, property) || booleanExtra) {
      RecordingState state = RecordingController.Companion;
      // Skipped while a recording is running, and run only in the first session, so a repeated run
      // cannot start a second recording.
      if (!RecordingState.isActive(false) && recActivity.firstSession) {
        recActivity.startRecordingIfAllowed();
      }
    }
    // Both markers are cleared even when nothing started, so the same intent cannot trigger
    // auto-start on a later run.
    recActivity.firstSession = false;
    recActivity.getIntent().removeExtra(extraKey);
    return ActionResult.INSTANCE;
  }
}
