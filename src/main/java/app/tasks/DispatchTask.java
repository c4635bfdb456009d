/*
 * Runs one of several deferred actions, choosing the branch by the kind field. Kind 0 records that
 * notification-delegate setup ran, turns the delegate on or off, then completes a
 * TaskCompletionSource. Kinds 2 and 5 push day/night scene, exposure and focus settings to a
 * Camera2 or legacy camera. Kind 3 rebuilds the Camera2 preview session. Kind 4 and every kind
 * without its own case hand an exception to the legacy camera's error handler. The constructors
 * fill target, arg and flag, and each branch casts them back by kind, so a kind that does not
 * match the argument types throws ClassCastException when run.
 */
package app.tasks;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Binder;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LifecycleOwnerKt;

import app.camera.ActivityRef;
import com.google.android.gms.tasks.TaskCompletionSource;
import kotlin.jvm.functions.Function0;
import app.camera.CameraController;
import app.camera.Camera2Controller;
import kotlin.ExceptionsKt;
import app.camera.LegacyCamera;
import app.camera.util.CameraSupport;
import app.camera.util.NotificationDelegateHelper;
/* Library types of kind 1 (left out with it) and minified helpers now called by their real names:
import app.common.BindingAdapters;
import app.common.CameraEvent;
import app.coroutines.CoroutineRunner;
import app.events.CameraHost;
import app.events.CameraListener;
*/
import app.util.AppLogger;
import app.recorder.ui.RecordingStarter;
import app.recording.RecorderCallback;
import app.recording.RecordingController;
import app.recording.model.AppPreferences;
import kotlin.reflect.KProperty;
import app.retry.RetryPolicy;
import kotlin.jvm.internal.Intrinsics;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every field is final and set only by a constructor, so the task holds no mutable state of its
 * own; everything it changes lives on the target.
 */
public final class DispatchTask implements Runnable {

    /**
     * The object acted on: a Context for kind 0, a Camera2Controller for kinds 2 and 3, and a
     * LegacyCamera for every other kind.
     */
    public final Object target;
    /**
     * For kind 0 this is whether to enable the notification delegate; for the camera kinds it is
     * the day-mode flag passed on to the settings, restart and error handlers.
     */
    public final boolean flag;

    /**
     * The second input, cast by kind: a TaskCompletionSource (0), a CaptureRequest.Builder (2), a
     * preview Surface that may be null (3), Camera.Parameters (5), or the exception to report (4
     * and default).
     */
    public final Object arg;

    /**
     * Always builds a kind 0 task; run() completes the given source with null when that branch
     * ends, including after the early return.
     */
    public DispatchTask(Context context,
                        boolean flag,
                        TaskCompletionSource taskCompletionSource) {
        this.kind = 0;
        this.target = context;
        this.flag = flag;
        this.arg = taskCompletionSource;
    }

    /**
     * Branches do not fall through: each one returns by itself. Exceptions not caught inside a
     * branch propagate to whatever executor or handler runs the task.
     */
    @Override
    public final void run() {
        ActivityRef activityRef;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.arg;
                try {
                    // Outside a binder transaction getCallingUid returns this process's own uid,
                    // so a task posted in-process passes. On a mismatch the branch logs and
                    // returns, and the finally block still completes the source.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        return;
                    }
                    // The initialized flag is written before the delegate changes, so it is stored
                    // even if a NotificationManager call below throws; apply() writes it
                    // asynchronously.
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("proxy_notification_initialized", true);
                    editor.apply();
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    boolean flag = this.flag;

                    boolean enable = flag;
                    // When true, the delegate is enabled. When false, it is cleared only if the
                    // current delegate is the Google Play services package, so any other delegate
                    // is left in place.
                    if (enable) {
                        NotificationDelegateHelper.enableNotificationDelegate(notificationManager);
                    } else {
                        if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            NotificationDelegateHelper.clearNotificationDelegate(notificationManager);
                        }
                    }
                } finally {
                    // Runs on every exit from the try, so anyone waiting on the task is released
                    // with a null result; an exception thrown above still propagates after this
                    // line.
                    taskCompletionSource.setResult(null);
                }
                return;
/* Library code (kind 1: a camera-event host of a library; nothing of the app builds it), left out of the build:
            case 1:
                CameraHost model = (CameraHost) this.target;
                CameraEvent cameraEvent = (CameraEvent) this.arg;
                boolean flag = this.flag;
                // Listeners are notified while holding the host lock, so a listener that blocks on
                // the same lock from another thread would stall the dispatch.
                synchronized (model.lock) {
                    Iterator it = model.listeners.iterator();
                    while (it.hasNext()) {
                        ((CameraListener) it.next()).onEvent(cameraEvent, flag);
                    }
                }
                return;
*/
            case 2:

                Camera2Controller controller = (Camera2Controller) this.target;
                CaptureRequest.Builder it = (CaptureRequest.Builder) this.arg;
                boolean isDayMode = this.flag;

                Intrinsics.checkNotNullParameter(controller, "this$0");
                Intrinsics.checkNotNullParameter(it, "$it");
                // Holding the controller lock stops this update from interleaving with the preview
                // rebuild in kind 3, which reassigns captureSession under the same lock.
                synchronized (controller.lock) {
                    try {
                        // All three apply calls run even after one returns true, because each one
                        // edits the builder in place and must get its turn.
                        boolean modified = false;

                        // Apply scene mode
                        if (controller.applySceneMode(it, isDayMode)) {
                            modified = true;
                        }

                        // Apply exposure compensation
                        if (controller.applyExposureCompensation(it, isDayMode)) {
                            modified = true;
                        }

                        // Apply focus mode
                        if (controller.applyFocusMode(it, isDayMode)) {
                            modified = true;
                        }

                        // Only reapply settings if we actually changed something
                        if (modified) {
                            if (controller.captureSession != null) {
                                // The old repeating request is stopped before the rebuilt one is
                                // submitted on cameraHandler; if either call throws, control goes
                                // to the catch below.
                                controller.captureSession.stopRepeating();
                            }
                            if (controller.captureSession != null) {
                                controller.captureSession.setRepeatingRequest(it.build(), null, controller.cameraHandler);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // The error is reported rather than rethrown, so the preview flag below is
                        // still set.
                        CameraController.reportCameraError(controller, "Camera2 switch day/night mode " + e + ", " + ExceptionsKt.stackTraceToString(e), false, 6);
                    }

                    // This sits outside the try but inside the lock, so it is set whether or not
                    // the update succeeded.
                    controller.isPreviewing.set(true);
                }
                return;
            case 3:
                Camera2Controller previewController = (Camera2Controller) this.target;
                Surface surface = (Surface) this.arg;
                boolean isDayMode2 = this.flag;

                Intrinsics.checkNotNullParameter(previewController, "this$0");
                synchronized (previewController.lock) {
                    // The rebuild is skipped while releasing, closing or starting, while
                    // isFrameReady shows another rebuild underway, or when a given surface is no
                    // longer valid. Once openInProgress is set, the rebuild runs only when the
                    // surface setup changes. Example: the last session had no preview, so
                    // isTorchOn is true; a new non-null surface gives true ^ true = false and the
                    // session is rebuilt, while another null surface gives true ^ false = true and
                    // the call is skipped.
                    if (previewController.isReleasing.get() || previewController.isClosing.get() || previewController.isFrameReady.get() || ((surface != null && !surface.isValid()) || previewController.isStarting.get()) || (previewController.openInProgress.get() && (previewController.isTorchOn.get() ^ (surface != null)))) {
                        return;
                    } else {
                        Surface surface2 = surface;
                        CameraDevice cameraDevice = (CameraDevice) previewController.cameraDevice;
                        if (cameraDevice == null) {
                            // Without an open device the camera is restarted instead, and no
                            // session is built in this call.
                            previewController.restartCamera(isDayMode2);
                        } else {
                            // Marks the rebuild as underway and records whether it has no preview
                            // surface; both values feed the guard above on later calls.
                            previewController.isFrameReady.set(true);
                            previewController.isTorchOn.set(surface2 == null);
                            try {
                                // The previous session is closed before the new outputs are
                                // configured.
                                previewController.closeSession();

                                // Video size from settings
                                Size videoSize = previewController.settings.getVideoSize();

                                // Create renderer if missing
                                if (previewController.frameRenderer == null) {
                                    RecorderCallback lifecycleField = previewController.statusListener;
                                    // A missing statusListener throws here, and the catch below
                                    // then decides between a retry and an error report.
                                    Intrinsics.checkNotNull(lifecycleField);
                                    RecordingController recordingController = (RecordingController) lifecycleField.value;

                                    Surface recorderSurface = recordingController.inputSurface;
                                    // The renderer draws into the recorder's input surface. A
                                    // missing or invalid surface is cleared and the recorder
                                    // reinitialised, then the surface is read again; checkNotNull
                                    // throws if it is still null.
                                    if (recorderSurface == null || !recorderSurface.isValid()) {
                                        recordingController.inputSurface = null;
                                        recordingController.initRecorder();
                                    }
                                    recorderSurface = recordingController.inputSurface;
                                    Intrinsics.checkNotNull(recorderSurface);

                                    // Renderer with the video size
                                    previewController.prepareRenderer(videoSize, recorderSurface);
                                }

                                // ImageReader at the largest output size
                                Iterator<Size> it2 = ((Iterable<Size>) CameraSupport.instance.getOutputSizes2(previewController.context, previewController.settings.getCameraIdx())).iterator();
                                // Keeps the size with the largest width times height, and the
                                // earlier size wins a tie. For example, 1920x1080 (2,073,600)
                                // loses to 4000x3000 (12,000,000). An empty list leaves null, and
                                // then no ImageReader is created.
                                Size cameraIdx = it2.hasNext() ? (Size) it2.next() : null;
                                if (it2.hasNext()) {
                                    int intValue = cameraIdx.getHeight() * cameraIdx.getWidth();
                                    do {
                                        Size nextResult = it2.next();
                                        int area = nextResult.getHeight() * nextResult.getWidth();
                                        if (intValue < area) {
                                            cameraIdx = nextResult;
                                            intValue = area;
                                        }
                                    } while (it2.hasNext());
                                }
                                Size nextResult = cameraIdx;

                                if (nextResult != null) {
                                    // A JPEG reader at the largest output size, holding at most
                                    // three images at once.
                                    previewController.imageReader = ImageReader.newInstance(
                                        nextResult.getWidth(),
                                        nextResult.getHeight(),
                                        ImageFormat.JPEG,
                                        3
                                    );
                                }

                                // Targets: preview and renderer surfaces
                                List<Surface> surfaces = new ArrayList<>();
                                if (surface2 != null) {
                                    surfaces.add(surface2);
                                }
                                if (previewController.frameRenderer != null) {
                                    surfaces.add(previewController.frameRenderer.surface);
                                }

                                // Create final surface list with imageReader
                                List<Surface> allSurfaces = new ArrayList<>();
                                allSurfaces.addAll(surfaces);
                                if (previewController.imageReader != null) {
                                    allSurfaces.add(previewController.imageReader.getSurface());
                                }

                                String backCameraId = previewController.settings.getCameraIdx();
                                // TEMPLATE_PREVIEW is used only when stabilization is both enabled
                                // in settings and supported by this camera; otherwise
                                // TEMPLATE_RECORD is used.
                                int cameraTemplate = (!previewController.settings.getVideoStabilization() || !CameraSupport.instance.hasVideoStabilization(previewController.context, previewController.settings.getCameraIdx())) ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW;
                                CaptureRequest.Builder it3 = cameraDevice.createCaptureRequest(cameraTemplate);

                                for (Surface surface3 : surfaces) {
                                    it3.addTarget(surface3);
                                }

                                // Apply settings
                                boolean isDay = previewController.isNightMode();

                                // Apply scene mode
                                Intrinsics.checkNotNull(it3);
                                previewController.applySceneMode(it3, isDay);

                                // Apply exposure compensation
                                previewController.applyExposureCompensation(it3, isDay);

                                // Apply FPS range if configured
                                Range<Integer> videoFpsRange = previewController.settings.getVideoFpsRange();
                                // A null range leaves the template's default frame-rate range.
                                if (videoFpsRange != null) {
                                    it3.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, videoFpsRange);
                                }

                                // Apply focus mode
                                previewController.applyFocusMode(it3, isDay);

                                // Apply video stabilization
                                if (previewController.settings.getVideoStabilization() && CameraSupport.instance.hasVideoStabilization(previewController.context, previewController.settings.getCameraIdx())) {
                                    it3.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                                }

                                // Apply manual aperture if in manual mode
                                AppPreferences settings = previewController.settings;
                                KProperty[] properties = AppPreferences.properties;
                                // Manual aperture is written only when auto exposure is off in
                                // settings.
                                if (!settings.exposureAutoMode.getValue(settings, properties[12])) {
                                    float aperture = settings.aperture.getValue(settings, properties[17]);
                                    if (aperture != 0.0f) { // 0 leaves the default
                                        it3.set(CaptureRequest.LENS_APERTURE, aperture);
                                    }
                                }

                                // Apply optical zoom if supported and not a legacy device
                                if (!CameraSupport.instance.isLegacyDevice(previewController.context)) {
                                    float[] supportedZoom = CameraSupport.instance.getFocalLengths(previewController.context, previewController.settings.getCameraIdx());
                                    // Focal length is set only when the camera lists more than
                                    // one, so a fixed-lens camera keeps its single value.
                                    if (supportedZoom.length > 1) {
                                        float opticalZoom = previewController.settings.getOpticalZoom();
                                        if (opticalZoom != 1.0f) { // Only set if different from default
                                            it3.set(CaptureRequest.LENS_FOCAL_LENGTH, opticalZoom);
                                        }
                                    }
                                }

                                // Apply zoom
                                previewController.applyZoom(it3, false);

                                // areEqual treats a null value as not true, so torch mode is
                                // requested only when the value holds true. A failure to set it is
                                // only printed, so session creation still goes ahead.
                                if (Intrinsics.areEqual(previewController.recordingFlagPublic.getValue(), true)) {
                                    try {
                                        it3.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
                                    } catch (Throwable e2) {
                                        e2.printStackTrace();
                                    }
                                }

                                // Session creation blocks while this thread still holds the lock,
                                // so other locked camera tasks wait until it returns.
                                previewController.captureSession = previewController.createCaptureSessionBlocking(backCameraId, allSurfaces, cameraDevice, it3);

                                // On success the in-progress marker is cleared and openInProgress
                                // turns on the surface-change test in the guard. The built request
                                // is kept in requestBuilder.
                                previewController.isFrameReady.set(false);
                                previewController.openInProgress.set(true);
                                previewController.isPreviewing.set(true);
                                previewController.requestBuilder = it3;

                                // Once the session is live, primarySurfaceFunction runs if it is
                                // set; the activity callback then starts recording through
                                // RecordingStarter, which launchWhenResumed holds back until the
                                // activity is at least resumed.
                                Function0 dismissCallback = previewController.primarySurfaceFunction;
                                if (dismissCallback != null) {
                                    dismissCallback.invoke();
                                }
                                if (previewController.activityCallback != null && ((activityRef = previewController.activityCallback) != null)) {
                                    RecActivity recActivity = (RecActivity) activityRef.activity;
                                    LifecycleOwnerKt.getLifecycleScope(recActivity).launchWhenResumed(new RecordingStarter(recActivity, null));
                                }

                                // Schedule day/night switch
                                previewController.scheduleDayNightSwitch();

                                // The retry count is reset only after a start completes with no
                                // exception.
                                previewController.openRetryCount = 0;
                            } catch (Throwable e3) {
                                e3.printStackTrace();
                                AppLogger.error(e3, "Camera onError startPreview IllegalArgumentException disconnected " + previewController.isClosing.get() + ", surface " + (surface2 != null) + ", valid: " + (surface2 != null ? Boolean.valueOf(surface2.isValid()) : null));
                                // The marker is cleared so the guard does not block later calls. A
                                // retry or error report happens only when the controller is not
                                // closing and the surface is absent or still valid.
                                previewController.isFrameReady.set(false);
                                if (!previewController.isClosing.get() && (surface2 == null || surface2.isValid())) {
                                    RecorderCallback lifecycleField2 = previewController.statusListener;
                                    // retryOpen is told whether the retry policy allows another
                                    // attempt, which is false without a statusListener. When it
                                    // returns false, the error is reported and the camera closed.
                                    if (!previewController.retryOpen(lifecycleField2 != null && RetryPolicy.shouldRetry(lifecycleField2))) {
                                        CameraController.reportCameraError(previewController, "Camera2 startPreview " + e3 + ", " + ExceptionsKt.stackTraceToString(e3), false, 6);
                                        CameraController.closeCameraWithFlags$default(previewController, false, false, false, 31);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 4:

                LegacyCamera acquiringCamera = (LegacyCamera) this.target;
                InterruptedException e4 = (InterruptedException) this.arg;
                boolean isDayMode3 = this.flag;

                Intrinsics.checkNotNullParameter(acquiringCamera, "this$0");
                Intrinsics.checkNotNullParameter(e4, "$e");
                // Passes the interrupted acquire to the legacy error handler with the day flag and
                // a label naming the failing step.
                acquiringCamera.handleCameraError(e4, isDayMode3, "Camera Legacy openCamera tryAcquire");
                return;
            case 5:

                LegacyCamera legacyCamera = (LegacyCamera) this.target;
                Camera.Parameters it4 = (Camera.Parameters) this.arg;
                boolean isDayMode4 = this.flag;

                Intrinsics.checkNotNullParameter(legacyCamera, "this$0");
                Intrinsics.checkNotNullParameter(it4, "$it");
                // The legacy counterpart of kind 2: the same lock and the same rule that every
                // check runs, but exposure is compared directly with the current parameters.
                synchronized (legacyCamera.lock) {
                    try {
                        boolean modified = false;
                        boolean daymode2 = isDayMode4;

                        // Always apply scene mode check
                        if (legacyCamera.applySceneMode(it4, daymode2)) {
                            modified = true;
                        }

                        // Always apply exposure compensation check
                        int currentExposureCompensation = legacyCamera.settings.getExposure(daymode2);
                        // Exposure is written only when the settings value for this mode differs;
                        // for example, a setting of 2 against a current 0 sets 2 and marks a
                        // change.
                        if (currentExposureCompensation != it4.getExposureCompensation()) {
                            it4.setExposureCompensation(currentExposureCompensation);
                            modified = true;
                        }

                        // Always apply focus mode check
                        if (legacyCamera.applyFocusMode(it4, daymode2)) {
                            modified = true;
                        }

                        // Only update camera parameters if we actually changed something
                        if (modified) {
                            // When cameraDevice is already null, setParameters is skipped and the
                            // edited parameters are not applied.
                            Camera camera = (Camera) legacyCamera.cameraDevice;
                            if (camera != null) {
                                camera.setParameters(it4);
                            }
                        }
                    } catch (Throwable e5) {
                        e5.printStackTrace();
                        CameraController.reportCameraError(legacyCamera, "Camera switch day/night mode " + e5 + ", " + ExceptionsKt.stackTraceToString(e5), false, 6);
                    }

                    legacyCamera.isPreviewing.set(true);
                }
                return;
            default:
                // Reached for every kind without its own case, so such tasks must carry a
                // LegacyCamera and a RuntimeException, or the casts throw.
                LegacyCamera openingCamera = (LegacyCamera) this.target;
                RuntimeException e6 = (RuntimeException) this.arg;
                boolean isDayMode5 = this.flag;

                Intrinsics.checkNotNullParameter(openingCamera, "this$0");
                Intrinsics.checkNotNullParameter(e6, "$e");
                openingCamera.handleCameraError(e6, isDayMode5, "Camera Legacy openCamera");
                return;
        }

    }

    /**
     * kind is stored as given and never checked against the types of cameraController and obj;
     * run() casts them according to it.
     */
    public DispatchTask(CameraController cameraController,
                        Object obj,
                        boolean flag, int kind) {
        this.kind = kind;
        this.target = cameraController;
        this.arg = obj;
        this.flag = flag;
    }

/* Library code (kind 1), left out of the build:
    public DispatchTask(CameraHost cameraHost,
                        CameraEvent cameraEvent) {
        this.kind = 1;
        this.target = cameraHost;
        this.arg = cameraEvent;
        this.flag = false;
    }
*/

    public final int kind;
}
