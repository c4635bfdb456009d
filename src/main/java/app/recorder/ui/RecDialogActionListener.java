/*
 * Handles button taps in the recording screen's dialogs, with the action number fixed at
 * construction choosing the effect; the which argument is not read. Actions open app settings,
 * clear the recording flag, open the overlay-permission screen, or by default stop the recording
 * and start a new one.
 */
package app.recorder.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.recording.RecordingController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.util.AppUtils;

public final class RecDialogActionListener implements DialogInterface.OnClickListener {

  public final int action;
  public final RecActivity activity;

  public RecDialogActionListener(RecActivity recActivity, int action) {
    this.action = action;
    this.activity = recActivity;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialog, int which) {
    RecActivity recActivity = this.activity;
    switch (this.action) {
      case 0: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        AppUtils.openAppSettings(recActivity);
        return;
      }
      case 1: {
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        RecordingController recorderController = recActivity.recorderController;
        if (recorderController != null) {
          recorderController.setRecordingFlag(false);
        }
        return;
      }
      case 2: {
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        intent.setFlags(1350565888);
        // The package URI aims the overlay-permission screen at this app; if no activity handles
        // the intent, the error is printed and nothing else happens.
        intent.setData(Uri.parse("package:" + recActivity.getPackageName()));
        try {
          recActivity.startActivity(intent);
        } catch (Throwable th) {
          th.printStackTrace();
        }
        return;
      }
      default: {
        RecordingController recorderController = recActivity.recorderController;
        if (recorderController != null) {
          // The old recording is stopped and reported through onRecordingStopped before
          // StartRecordingCoroutine starts a new one in the lifecycle scope.
          RecordingController.stopRecording(recorderController, false, true, false, 11);
        }
        recActivity.onRecordingStopped();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartRecordingCoroutine(recActivity, null));
        return;
      }
    }
  }
}
