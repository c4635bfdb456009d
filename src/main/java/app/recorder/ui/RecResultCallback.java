/*
 * Receives results of activity launches for the recording screen: three folder-pick results and
 * one permission result, chosen by the action number fixed at construction. Each folder branch
 * passes the picker result and the previously stored folder URI, or null if none is stored, to
 * StorageUtils.handleFolderPickResult. The branch acts only when that call returns a URI. The
 * recording-folder branches save the new path and also use it for photos when no photo folder is
 * available; the photo branch saves only the photo path. What follows depends on the camera
 * controller: with none, a pending flag is set; a ready one continues at once; an unready one gets
 * a RecActionLambda as its primarySurfaceFunction.
 */
package app.recorder.ui;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.CameraController;
import app.camera.util.StorageUtils;
import app.recording.RecordingController;
import app.recording.RecordingState;
import app.recording.model.AppPreferences;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class RecResultCallback implements ActivityResultCallback {

  /**
   * 0 is the recording folder, 1 the photo folder, 2 the recording folder followed by a preview
   * resume, and any other value a permission result.
   */
  public final int action;
  public final RecActivity activity;

  public RecResultCallback(RecActivity recActivity, int action) {
    this.action = action;
    this.activity = recActivity;
  }

  @Override // activityresult.ResultCallback
  public final void onActivityResult(Object obj) {
    RecActivity recActivity = this.activity;
    switch (this.action) {
      case 0: {
        ActivityResult pickResult = (ActivityResult) obj;
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        Context applicationContext = recActivity.getApplicationContext();
        String recordPathUri = recActivity.getPrefs().getRecordPathUri();
        // An empty stored path becomes null, so no previous URI is passed to the folder-pick
        // handler.
        if (recordPathUri.length() <= 0) {
          recordPathUri = null;
        }
        Uri handleFolderPickResult = StorageUtils.handleFolderPickResult(applicationContext, pickResult, recordPathUri != null ? Uri.parse(recordPathUri) : null);
        // A null result leaves preferences and state unchanged.
        if (handleFolderPickResult != null) {
          AppPreferences prefs = recActivity.getPrefs();
          String uri = handleFolderPickResult.toString();
          prefs.setRecordPathUri(uri);
          // When getPhotoDocument(true) returns null, the new recording folder becomes the photo
          // folder too; an existing photo folder is kept.
          if (recActivity.getPrefs().getPhotoDocument(true) == null) {
            AppPreferences prefs2 = recActivity.getPrefs();
            String uri2 = handleFolderPickResult.toString();
            prefs2.setPhotoPathUri(uri2);
          }
          RecViewModel viewModel = recActivity.getViewModel();
          // The view model's running job and pending source are cancelled and cleared before the
          // recorder state is observed again.
          Job job = viewModel.job;
          if (job != null) {
            job.cancel(null);
          }
          viewModel.job = null;
          viewModel.pendingSource = null;
          RecordingController recorderController = recActivity.recorderController;
          if (recorderController != null) {
            RecViewModel viewModel2 = recActivity.getViewModel();
            LiveData stateData = recorderController.stateData;
            RecorderStateHandler handler = new RecorderStateHandler(recorderController, 1);
            RecordingState state = RecordingController.Companion;
            // Re-observes the recorder's state LiveData through RecorderStateHandler action 1 and
            // StateMapper 1, only when a recording controller exists.
            viewModel2.observe(stateData, handler, new StateMapper(1));
          }
          CameraController sessionManager = recActivity.sessionManager;
          // No controller sets pendingFirstConsent; a controller whose ready flag is true starts
          // recording now; otherwise RecActionLambda action 6 is stored as primarySurfaceFunction.
          // A null ready flag counts as not ready.
          if (sessionManager == null) {
            recActivity.pendingFirstConsent = true;
          } else {
            AtomicBoolean ready = sessionManager.ready;
            if (ready != null && ready.get()) {
              recActivity.startRecordingIfAllowed();
            } else {
              CameraController sessionManager2 = recActivity.sessionManager;
              if (sessionManager2 != null) {
                sessionManager2.primarySurfaceFunction = new RecActionLambda(recActivity, 6);
              }
            }
          }
        }
        return;
      }
      case 1: {
        ActivityResult pickResult = (ActivityResult) obj;
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        Context applicationContext = recActivity.getApplicationContext();
        String photoPathUri = recActivity.getPrefs().getPhotoPathUri();
        if (photoPathUri.length() <= 0) {
          photoPathUri = null;
        }
        Uri handleFolderPickResult = StorageUtils.handleFolderPickResult(applicationContext, pickResult, photoPathUri != null ? Uri.parse(photoPathUri) : null);
        if (handleFolderPickResult != null) {
          AppPreferences prefs = recActivity.getPrefs();
          String uri = handleFolderPickResult.toString();
          // Only the photo path is saved here; the recording path is not touched.
          prefs.setPhotoPathUri(uri);
          CameraController sessionManager = recActivity.sessionManager;
          if (sessionManager == null) {
            // Same three-way split as action 0, using pendingSecondConsent, scheduleLocationJob
            // and RecActionLambda action 5.
            recActivity.pendingSecondConsent = true;
          } else {
            AtomicBoolean ready = sessionManager.ready;
            if (ready != null && ready.get()) {
              recActivity.scheduleLocationJob();
            } else {
              CameraController sessionManager2 = recActivity.sessionManager;
              if (sessionManager2 != null) {
                sessionManager2.primarySurfaceFunction = new RecActionLambda(recActivity, 5);
              }
            }
          }
        }
        return;
      }
      case 2: {
        ActivityResult pickResult = (ActivityResult) obj;
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        Context applicationContext = recActivity.getApplicationContext();
        String recordPathUri = recActivity.getPrefs().getRecordPathUri();
        if (recordPathUri.length() <= 0) {
          recordPathUri = null;
        }
        Uri handleFolderPickResult = StorageUtils.handleFolderPickResult(applicationContext, pickResult, recordPathUri != null ? Uri.parse(recordPathUri) : null);
        if (handleFolderPickResult != null) {
          AppPreferences prefs = recActivity.getPrefs();
          String uri = handleFolderPickResult.toString();
          prefs.setRecordPathUri(uri);
          if (recActivity.getPrefs().getPhotoDocument(true) == null) {
            AppPreferences prefs2 = recActivity.getPrefs();
            String uri2 = handleFolderPickResult.toString();
            prefs2.setPhotoPathUri(uri2);
          }
          // Unlike action 0, this branch skips re-observing and the camera checks and only
          // launches ResumePreviewCoroutine.
          BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumePreviewCoroutine(recActivity, null));
        }
        return;
      }
      default: {
        Boolean granted = (Boolean) obj;
        String extraKey = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        // The granted value is not checked: requestCapturePermissions runs after every permission
        // result.
        recActivity.requestCapturePermissions();
        return;
      }
    }
  }
}
