/*
 * Applies a choice from a single-choice dialog: action 0 sets the video orientation from a list of
 * integers, and any other action picks a camera from a list of camera id strings. The which index
 * from the dialog selects the element of values, so values must line up with the dialog rows. When
 * the choice differs from the stored one, a running recording is stopped before the new value is
 * saved, and the camera may then be reopened. The dialog is dismissed in every case.
 */
package app.recorder.ui;

import android.content.DialogInterface;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.camera.CameraController;
import app.recording.RecordingController;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RecDialogChoiceListener implements DialogInterface.OnClickListener {

  public final int action;
  /**
   * Row values in dialog order: Integers for action 0, Strings otherwise; the wrong type throws
   * ClassCastException at the cast.
   */
  public final List values;
  public final RecActivity activity;

  public RecDialogChoiceListener(List list, RecActivity recActivity, int action) {
    this.action = action;
    this.values = list;
    this.activity = recActivity;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialog, int which) {
    RecActivity recActivity = this.activity;
    List list = this.values;
    switch (this.action) {
      case 0: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        int intValue = ((Number) list.get(which)).intValue();
        // Choosing the stored orientation again changes nothing apart from dismissing the dialog.
        if (recActivity.getPrefs().getVideoOrientation() != intValue) {
          RecordingState state = RecordingController.Companion;
          if (RecordingState.isActive(false)) {
            RecordingController recorderController = recActivity.recorderController;
            if (recorderController != null) {
              RecordingController.stopRecording(recorderController, false, false, false, 15);
            }
            recActivity.onRecordingStopped();
          }
          AppPreferences prefs = recActivity.getPrefs();
          KProperty property = AppPreferences.propertyDescriptors[20];
          prefs.orientationDelegate.setInt(prefs, property, intValue);
          // The orientation path reopens the camera only when isRecording is true; the camera path
          // below reopens whenever a controller exists.
          if (recActivity.isRecording()) {
            CameraController sessionManager = recActivity.sessionManager;
            if (sessionManager != null) {
              CameraController.reopen(sessionManager, true, false, false, 30);
            }
          }
        }
        dialog.dismiss();
        return;
      }
      default: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        String cameraId = (String) list.get(which);
        // Intrinsics.areEqual handles null, so a null stored id counts as different from any
        // non-null chosen id.
        if (!Intrinsics.areEqual(recActivity.getPrefs().getCameraIdx(), cameraId)) {
          RecordingState state = RecordingController.Companion;
          if (RecordingState.isActive(false)) {
            RecordingController recorderController = recActivity.recorderController;
            if (recorderController != null) {
              RecordingController.stopRecording(recorderController, false, false, false, 15);
            }
            recActivity.onRecordingStopped();
          }
          recActivity.getPrefs().saveCameraSettings(cameraId);
          CameraController sessionManager = recActivity.sessionManager;
          if (sessionManager != null) {
            CameraController.reopen(sessionManager, true, false, false, 30);
          }
        }
        dialog.dismiss();
        return;
      }
    }
  }
}
