/*
 * Camera2 device state callback that keeps the controller's open bookkeeping consistent. onOpened
 * and onDisconnected always release cameraSemaphore and clear isStarting; onError does so only
 * when retryOpen declines another attempt. onDisconnected and onError close the device, report the
 * problem through the status listener and then update camera state or leave recovery to retryOpen.
 * onOpened stores the device, runs the stored secondary surface function and resumes the preview
 * in the activity. The errorHandler task is posted with a 30-second delay only when a recording
 * was interrupted, and onOpened removes it.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quadelix.droiddashcam.R;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import app.util.AppLogger;
import app.retry.RetryPolicy;
import app.recording.model.AppPreferences;
import app.recorder.ui.ResumePreviewCoroutine;
import app.recording.RecorderCallback;
import kotlin.jvm.internal.Intrinsics;
import app.camera.util.CameraSupport;
import app.camera.util.StorageUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;

public final class DeviceStateCallback extends CameraDevice.StateCallback {
    public final Camera2Controller controller;
    public final AppPreferences preferences;

    public final Context context;

    public DeviceStateCallback(Camera2Controller camera2Controller, AppPreferences appPreferences, App app) {
        this.controller = camera2Controller;
        this.preferences = appPreferences;
        this.context = app;
    }

    @Override
    public final void onClosed(CameraDevice cameraDevice) {
        Intrinsics.checkNotNullParameter(cameraDevice, "camera");
        super.onClosed(cameraDevice);
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        boolean isFallback;
        Intrinsics.checkNotNullParameter(cameraDevice, "cameraDevice");
        ArrayList fallbackIds = CameraSupport.fallbackCameraIds;
        AppPreferences appPreferences = this.preferences;
        boolean wasRecording = false;
        // isFallback is true when the saved camera id is in CameraSupport.fallbackCameraIds. A
        // null list counts as false.
        if (fallbackIds != null && fallbackIds.contains(appPreferences.getCameraIdx())) {
            isFallback = true;
        } else {
            isFallback = false;
        }
        Camera2Controller camera2Controller = this.controller;
        Runnable runnable = camera2Controller.pendingRetry;
        Handler handler = camera2Controller.mainHandler;
        // A queued retry is cancelled first so it cannot reopen the device that is being closed
        // here.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            camera2Controller.pendingRetry = null;
        }
        // isClosing is set before close(), and the semaphore is released right after it, so a
        // later open can acquire the semaphore.
        camera2Controller.isClosing.set(true);
        cameraDevice.close();
        camera2Controller.cameraSemaphore.release();
        camera2Controller.isStarting.set(false);
        RecorderCallback mediaLoader = camera2Controller.statusListener;
        // wasRecording comes from RetryPolicy.shouldRetry on the status listener. With no listener
        // it stays false.
        if (mediaLoader != null && RetryPolicy.shouldRetry(mediaLoader)) {
            wasRecording = true;
        }
        RecorderCallback mediaLoader2 = camera2Controller.statusListener;
        Context context = this.context;
        if (mediaLoader2 != null) {
            String string = context.getString(R.string.camera_disconnected);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            mediaLoader2.reportError(string);
        }
        // While recording, the 30-second errorHandler task is re-armed, removed and then posted,
        // and isPendingStop is set. onOpened cancels the task if the camera comes back before it
        // fires.
        if (wasRecording) {
            InputShowTask openTimeout = camera2Controller.errorHandler;
            handler.removeCallbacks(openTimeout);
            camera2Controller.isPendingStop.set(true);
            handler.postDelayed(openTimeout, 30000L);
        }
        // Both error counters are reset on every disconnect.
        camera2Controller.errorCount = 0;
        camera2Controller.openRetryCount = 0;
        boolean switchCamera = true;
        // A camera switch is chosen only for a fallback camera, with no recording interrupted and
        // the activity visible. Example: isFallback true, wasRecording false and visible true give
        // switchCamera true. Any other combination gives false.
        if (wasRecording || !isFallback || !RecActivity.isVisible.get()) {
            switchCamera = false;
        }
        if (switchCamera) {
            // The first id from CameraSupport.getCameraIds, called with the HEVC setting, becomes
            // the saved camera. An empty list saves "0".
            String str = (String) CollectionsKt.firstOrNull(CameraSupport.getCameraIds(context, appPreferences.isVideoHevcEnabled()));
            if (str == null) {
                str = "0";
            }
            appPreferences.saveCameraSettings(str);
        }
        // Camera state is updated on every disconnect, passing switchCamera and wasRecording. The
        // status message below is shown only after this update.
        CameraController.updateCameraState(camera2Controller, switchCamera, wasRecording, false, 26);
        if (!wasRecording && RecActivity.isVisible.get()) {
            // A fallback camera gets the localized fallback text. Otherwise the literal
            // "onDisconnected" is shown, with a newline appended.
            String message = isFallback ? context.getString(R.string.camera_disconnected_fallback) : "onDisconnected";
            Intrinsics.checkNotNull(message);
            CameraController.showStatusMessage(camera2Controller, message.concat("\n"), false, 6);
        }
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int error) {
        String description;
        int retryable;
        Intrinsics.checkNotNullParameter(cameraDevice, "cameraDevice");
        Camera2Controller camera2Controller = this.controller;
        // As in onDisconnected, any queued retry is cancelled before the error is handled.
        Runnable runnable = camera2Controller.pendingRetry;
        if (runnable != null) {
            camera2Controller.mainHandler.removeCallbacks(runnable);
            camera2Controller.pendingRetry = null;
        }
        Context context = this.context;
        String string = context.getString(R.string.camera_error);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        boolean wasRecording = false;
        // Codes 1 to 3 (camera in use, too many cameras in use, camera disabled) are marked
        // retryable; 4, 5 and unknown codes are not. Example: error 2 gives "2
        // ERROR_MAX_CAMERAS_IN_USE - " followed by the camera_error text, with retryable 1.
        switch (error) {
            case 1:
                description = error + " ERROR_CAMERA_IN_USE - " + string;
                retryable = 1;
                break;
            case 2:
                description = error + " ERROR_MAX_CAMERAS_IN_USE - " + string;
                retryable = 1;
                break;
            case 3:
                description = error + " ERROR_CAMERA_DISABLED - it seem that camera is disabled on your device";
                retryable = 1;
                break;
            case 4:
                StringBuilder sb = new StringBuilder();
                sb.append(error);
                description = sb.append(" ERROR_CAMERA_DEVICE").toString();
                retryable = 0;
                break;
            case 5:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(error);
                description = sb2.append(" ERROR_CAMERA_SERVICE").toString();
                retryable = 0;
                break;
            default:
                description = String.valueOf(error);
                retryable = 0;
                break;
        }
        AppLogger.info("CameraDevice.StateCallback onError " + description);
        // The device is closed before the error is reported and before retryOpen is consulted.
        cameraDevice.close();
        RecorderCallback mediaLoader = camera2Controller.statusListener;
        // wasRecording is true when the status listener asks for a retry or when isPendingStop is
        // already set.
        if ((mediaLoader == null || !RetryPolicy.shouldRetry(mediaLoader)) && !camera2Controller.isPendingStop.get()) {
            wasRecording = false;
        } else {
            wasRecording = true;
        }
        AppLogger.info("CameraDevice.StateCallback onError " + description + ", wasRecording " + wasRecording + " "
                + System.currentTimeMillis() + ", failedOpenOnCallbackCount " + camera2Controller.openRetryCount);
        RecorderCallback mediaLoader2 = camera2Controller.statusListener;
        if (mediaLoader2 != null) {
            mediaLoader2.reportError(description);
        }
        // The same description is sent to the status listener and also shown as a long on-screen
        // message.
        StorageUtils.showLongMessage(context, description);
        // When retryOpen returns true, nothing more happens here: the semaphore stays held and
        // isStarting stays set.
        boolean retryOpen = camera2Controller.retryOpen(wasRecording);
        if (!retryOpen) {
            camera2Controller.cameraSemaphore.release();
            camera2Controller.isStarting.set(false);
            String message;
            int mask;
            // Errors 1 and 2 show the localized camera_unavailable text. Every other code shows
            // its description prefixed with "StateCallback".
            if (error != 1 && error != 2) {
                message = "StateCallback " + description;
                mask = 6;
            } else {
                mask = 4;
                message = context.getString(R.string.camera_unavailable);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            }
            CameraController.showStatusMessage(camera2Controller, message, false, mask);
            // The second flag is true only for a retryable code while isPendingStop is set.
            // Example: error 1 with a pending stop passes true, while error 4 always passes false.
            CameraController.updateCameraState(camera2Controller, false, retryable != 0 && camera2Controller.isPendingStop.get(), false, 27);
        }
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        Intrinsics.checkNotNullParameter(cameraDevice, "cameraDevice");
        Camera2Controller camera2Controller = this.controller;
        InputShowTask openTimeout = camera2Controller.errorHandler;
        // Cancels the 30-second errorHandler task armed by onDisconnected and clears
        // isPendingStop, because the camera has opened again.
        camera2Controller.mainHandler.removeCallbacks(openTimeout);
        camera2Controller.isPendingStop.set(false);
        // The semaphore is released and isStarting is cleared before the device is stored, so
        // another open can start once this one has succeeded.
        camera2Controller.cameraSemaphore.release();
        camera2Controller.isStarting.set(false);
        camera2Controller.cameraDevice = cameraDevice;
        camera2Controller.errorCount = 0;
        // The stored secondary surface function runs once the device is open. It is not cleared
        // here; a mode 1 CloseRecordingAction clears it itself.
        Function0 dismissCallback = camera2Controller.secondarySurfaceFunction;
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
        ActivityRef activityRef = camera2Controller.activityCallback;
        // With an activity reference present, the preview is resumed by a coroutine launched in
        // the RecActivity lifecycle scope, so it is cancelled together with that lifecycle.
        if (activityRef != null) {
            RecActivity recActivity = (RecActivity) activityRef.activity;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumePreviewCoroutine(recActivity, null));
        }
    }
}
