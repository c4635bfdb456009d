/*
 * No-argument action whose behavior is chosen by the index given at construction, so one class
 * serves several callbacks of the recording screen. By index it returns a new TaskRunnable, or
 * launches a folder picker with one of two permission launchers. Other indexes mark the view model
 * dismissed or leave for the settings or videos screen. Some clear the camera controller's primary
 * surface function before scheduling the location job or starting recording. The rest clear the
 * pending location job or launch FlashEffectCoroutine. Every branch except index 0 returns Unit.
 */
package app.recorder.ui;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import app.camera.CameraController;
import app.camera.util.StorageUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.retry.RetryPolicy;
import app.overlay.TaskRunnable;
import app.recording.RecordingController;
import app.service.RecorderController;

import com.quadelix.droiddashcam.service.RecorderService;
import com.quadelix.droiddashcam.ui.rec.RecActivity;
import com.quadelix.droiddashcam.ui.settings.PrefsActivity;
import com.quadelix.droiddashcam.ui.videos.VideosActivity;

public final class RecActionLambda extends Lambda implements Function0 {

    public final int index;
    public final RecActivity activity;

    public RecActionLambda(RecActivity recActivity, int i2) {
        super(0);
        this.index = i2;
        this.activity = recActivity;
    }

    @Override
    public final Object invoke() {
        int i2 = this.index;
        Unit actionResult = Unit.INSTANCE;
        RecActivity recActivity = this.activity;
        switch (i2) {
            case 0:
                // Index 0 returns the runnable itself without running it, leaving execution to the
                // caller.
                return new TaskRunnable(recActivity, 23);
            case 1:
                // Indexes 1 and 7 differ only in the launcher handed to the folder picker:
                // micPermissionLauncher here, storagePermissionLauncher there.
                StorageUtils.launchFolderPicker(recActivity, LifecycleOwnerKt.getLifecycleScope(recActivity), recActivity.micPermissionLauncher, null);
                return actionResult;
            case 2:
                recActivity.getViewModel().dismissed = true;
                return actionResult;
            case 3:
                recActivity.pendingOverlayCheck = true;
                RecordingController recordingController = recActivity.recorderController;
                // The speech engine is released (forced) only when a recorder controller exists and
                // its start/stop-by-voice preference is set.
                if (recordingController != null && recordingController.preferences.isStartStopVoice()) {
                    // Passing true forces the speech engine to stop before the screen is left.
                    recordingController.speechController.stopSpeech(true);
                }
                RecorderController recorderUtils = RecorderService.recorderUtils;
                Context applicationContext = recActivity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // The notification icon is shown through the application context, which outlives
                // this activity that is about to finish.
                RecorderController.showNotificationIcon(applicationContext);
                boolean z = PrefsActivity.settingsVisible;
                // The settings screen is started before finish(), so this activity is replaced
                // instead of staying beneath it.
                recActivity.startActivity(new Intent(recActivity, PrefsActivity.class));
                recActivity.finish();
                return actionResult;
            case 4:
                boolean z2 = VideosActivity.isInForeground;
                // Index 4 does the same for the videos screen, using the intent built by
                // RetryPolicy.createVideosIntent.
                recActivity.startActivity(RetryPolicy.createVideosIntent(recActivity));
                recActivity.finish();
                return actionResult;
            case 5:
                CameraController cameraController = recActivity.sessionManager;
                // Indexes 5 and 6 clear the surface function only when a controller exists. The
                // follow-up call runs either way.
                if (cameraController != null) {
                    cameraController.primarySurfaceFunction = null;
                }
                recActivity.scheduleLocationJob();
                return actionResult;
            case 6:
                CameraController cameraController2 = recActivity.sessionManager;
                if (cameraController2 != null) {
                    cameraController2.primarySurfaceFunction = null;
                }
                recActivity.startRecordingIfAllowed();
                return actionResult;
            case 7:
                StorageUtils.launchFolderPicker(recActivity, LifecycleOwnerKt.getLifecycleScope(recActivity), recActivity.storagePermissionLauncher, null);
                return actionResult;
            case 8:
                // Index 8 only drops the activity's reference to the pending location job, and
                // nothing here cancels the job.
                recActivity.pendingLocationJob = null;
                return actionResult;
            default:
                // Any index above 8, or a negative one, launches the flash effect in the lifecycle
                // scope, so it is cancelled with the activity's lifecycle.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FlashEffectCoroutine(recActivity, null));
                return actionResult;
        }
    }
}
