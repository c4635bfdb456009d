/*
 * Configures and starts the legacy camera preview on the background thread, under the owner's
 * lock. After its guard checks it either asks the owner to reopen the camera, or stops the current
 * preview and makes sure the frame renderer exists and is fed by the recorder's input surface. It
 * then attaches or detaches the display surface, builds the Camera.Parameters with the owner's
 * apply* helpers and starts the preview. Success caches the parameters in the owner and triggers
 * recording through the activity; a throw leads to retryOpen and, if that declines, an error log
 * and a full stop.
 */
package app.camera;

import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.util.Iterator;
import java.util.Objects;

import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;
import app.render.EglSurface;
import app.util.AppLogger;
import app.retry.RetryPolicy;
import app.recording.model.AppPreferences;
import app.recording.RecordingController;
import app.recording.RecorderCallback;
import app.recorder.ui.RecordingStarter;
import app.render.FrameRenderer;
import app.camera.util.CameraSupport;

/**
 * Posted to the background handler from LegacyCamera.startPreview(). Configures the camera parameters and
 * starts the camera preview on the render surface, or reopens the camera when none is open.
 */
public final class StartPreviewTask implements Runnable {

    public final LegacyCamera owner;
    /**
     * Holds the display surface, or null to run with only the recording output. Together with
     * size, it decides whether the renderer gets a display target.
     */
    public final Surface surface;
    public final boolean restart;
    public final Size size;

    public StartPreviewTask(LegacyCamera owner, Surface surface, boolean restart, Size size) {
        this.owner = owner;
        this.surface = surface;
        this.restart = restart;
        this.size = size;
    }

    @Override
    public final void run() {
        LegacyCamera owner = this.owner;
        Surface surface = this.surface;
        boolean restart = this.restart;
        Size size = this.size;
        synchronized (owner.lock) {
            // Skips the run while releasing, closing or starting, or while another run is in
            // progress (isFrameReady). It also skips when the display surface is no longer valid,
            // or when a preview already runs in the same mode. isTorchOn records whether the last
            // start had no surface, so a second surface-less run after one returns here.
            if (owner.isReleasing.get()
                    || owner.isClosing.get()
                    || owner.isFrameReady.get()
                    || (surface != null && !surface.isValid())
                    || owner.isStarting.get()
                    || (owner.openInProgress.get() && owner.isTorchOn.get() == (surface == null))) {
                return;
            }

            Camera c = (Camera) owner.cameraDevice;
            if (c == null) {
                // With no device yet, restartCamera opens one asynchronously and this run ends.
                owner.restartCamera(restart);
                return;
            }

            // Marks a run in progress; the flag is cleared on both success and failure so later
            // runs are not blocked.
            owner.isFrameReady.set(true);
            owner.isTorchOn.set(surface == null);
            // Holds the flattened parameters for the error log; it stays null when the failure
            // happens before they are built.
            String str = null;
            try {
                // The running preview is stopped before its parameters and texture are changed.
                owner.closeSession();
                Camera.Parameters params = c.getParameters();
                AppPreferences appPreferences2 = owner.settings;
                Objects.requireNonNull(params);
                CameraSupport cameraSupport = CameraSupport.instance;
                appPreferences2.saveSupportedSizes(
                        CameraSupport.getLegacyPreviewSizes(params, owner.settings.isVideoHevcEnabled(), owner.settings.getCameraIdx()));
                Size videSize = owner.settings.getVideoSize();
                // The renderer is created once, targeting the recorder's input surface. A missing
                // or invalid input surface is dropped first and the recorder is reinitialised so
                // that a fresh one exists.
                if (owner.frameRenderer == null) {
                    RecorderCallback statusListener = owner.statusListener;
                    Objects.requireNonNull(statusListener);
                    RecordingController recordingController = (RecordingController) statusListener.controller;
                    Surface inputSurface = recordingController.inputSurface;
                    if (inputSurface == null || !inputSurface.isValid()) {
                        recordingController.inputSurface = null;
                        recordingController.initRecorder();
                    }
                    Surface inputSurface2 = recordingController.inputSurface;
                    Objects.requireNonNull(inputSurface2);
                    owner.prepareRenderer(videSize, inputSurface2);
                }
                // Without a display surface or size, the renderer's display output is released.
                // Otherwise a new EGL surface is created on the renderer's EGL core and rendering
                // is turned on.
                if (surface == null || size == null) {
                    FrameRenderer frameRenderer = owner.frameRenderer;
                    if (frameRenderer != null) {
                        frameRenderer.releaseSurface();
                    }
                } else if (owner.frameRenderer != null) {
                    FrameRenderer frameRenderer2 = owner.frameRenderer;
                    frameRenderer2.surfaceSize = size;
                    frameRenderer2.outputSurface = new EglSurface(frameRenderer2.eglCore, surface, false);
                    frameRenderer2.rendering.set(true);
                }
                FrameRenderer frameRenderer3 = owner.frameRenderer;
                if (frameRenderer3 != null) {
                    // The camera feeds the renderer's SurfaceTexture rather than the display
                    // surface directly.
                    c.setPreviewTexture(frameRenderer3.surfaceTexture);
                }
                // Pick the supported picture size with the most pixels.
                Iterator<Camera.Size> iterator = params.getSupportedPictureSizes().iterator();
                // For example, between 1920x1080 (2,073,600 pixels) and 4000x3000 (12,000,000
                // pixels) the latter wins. Ties keep the earlier size, and an empty list leaves
                // the picture size unchanged.
                Camera.Size largest = null;
                if (iterator.hasNext()) {
                    Camera.Size largest2 = iterator.next();
                    if (iterator.hasNext()) {
                        int pixelCount = largest2.height * largest2.width;
                        do {
                            Camera.Size next = iterator.next();
                            int pixelCount2 = next.height * next.width;
                            if (pixelCount < pixelCount2) {
                                largest2 = next;
                                pixelCount = pixelCount2;
                            }
                        } while (iterator.hasNext());
                    }
                    largest = largest2;
                }
                Camera.Size pictureSize = largest;
                if (pictureSize != null) {
                    params.setPictureSize(pictureSize.width, pictureSize.height);
                }
                params.setPictureFormat(256);
                params.setJpegQuality(100);
                // The preview size is taken from the same video size that was passed to
                // prepareRenderer.
                params.setPreviewSize(videSize.getWidth(), videSize.getHeight());
                boolean nightMode = owner.isNightMode();
                owner.applySceneMode(params, nightMode);
                int exposure = owner.settings.getExposure(nightMode);
                if (exposure != params.getExposureCompensation()) {
                    params.setExposureCompensation(exposure);
                }
                owner.applyFpsRange(params);
                owner.applyFocusMode(params, nightMode);
                params.setRecordingHint(true);
                if (owner.settings.getVideoStabilization() && params.isVideoStabilizationSupported()) {
                    params.setVideoStabilization(true);
                }
                owner.applyZoom(params, false);
                // The torch is switched on only when the owner's recording flag holds TRUE; a null
                // or false value leaves the flash mode as the device reports it.
                if (Objects.equals(owner.recordingFlagPublic.getValue(), Boolean.TRUE)) {
                    LegacyCamera.setTorchMode(params, true);
                }
                // The parameters are flattened before setParameters so that a rejected
                // configuration still appears in the error log.
                str = params.flatten();
                c.setParameters(params);
                CameraSupport cameraSupport2 = CameraSupport.instance;
                // For a sensor orientation of 0, the video orientation maps straight to a display
                // angle: 0 to 0, 8 to 180, and anything else to 90. Otherwise it is mapped to a
                // rotation (0 to 1, 8 to 3, else 0), and CameraSupport computes the angle from
                // that rotation and the camera.
                if (cameraSupport2.getSensorOrientation(owner.context, owner.settings.getCameraIdx()) == 0) {
                    switch (owner.settings.getVideoOrientation()) {
                        case 0:
                            c.setDisplayOrientation(0);
                            break;
                        case 8:
                            c.setDisplayOrientation(180);
                            break;
                        default:
                            c.setDisplayOrientation(90);
                            break;
                    }
                } else {
                    // Map the video orientation to the rotation expected by computeDisplayOrientation.
                    int rotation;
                    switch (owner.settings.getVideoOrientation()) {
                        case 0:
                            rotation = 1;
                            break;
                        case 8:
                            rotation = 3;
                            break;
                        default:
                            rotation = 0;
                            break;
                    }
                    c.setDisplayOrientation(cameraSupport2.computeDisplayOrientation(rotation, owner.context, owner.settings.getCameraIdx(), false));
                }
                c.startPreview();
                // Publishing the parameters and setting openInProgress and isPreviewing enables
                // the owner's later updates. It also makes the guard above skip a repeat run in
                // the same mode.
                owner.parameters = params;
                owner.openInProgress.set(true);
                owner.isPreviewing.set(true);
                owner.isFrameReady.set(false);
                Function0 dismissCallback = owner.primarySurfaceFunction;
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                }
                ActivityRef activityRef = owner.activityCallback;
                if (activityRef != null) {
                    RecActivity recActivity = (RecActivity) activityRef.activity;
                    LifecycleOwnerKt.getLifecycleScope(recActivity).launchWhenResumed(new RecordingStarter(recActivity, null));
                }
                owner.scheduleDayNightSwitch();
                // Resets openRetryCount, which CameraErrorCallback also zeroes on eviction.
                owner.openRetryCount = 0;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                AppLogger.error(throwable, "Camera onError startPreview IllegalArgumentException disconnected " + owner.isClosing.get());
                owner.isFrameReady.set(false);
                // Retries only when the camera is not closing and the display surface is still
                // valid or absent. When retryOpen declines, the exception, its stack trace and the
                // attempted parameters are logged before everything is stopped.
                if (!owner.isClosing.get() && (surface == null || surface.isValid())) {
                    RecorderCallback listener = owner.statusListener;
                    boolean nonRetryable = listener != null && RetryPolicy.isNonRetryable(listener);
                    if (!owner.retryOpen(nonRetryable)) {
                        String errorToString = ExceptionsKt.stackTraceToString(throwable);
                        StringBuilder sb = new StringBuilder();
                        sb.append("CameraLegacy startPreview at end ");
                        sb.append(throwable);
                        sb.append(", ");
                        sb.append(errorToString);
                        sb.append(".\n");
                        sb.append(str);
                        CameraController.logError$default(owner, sb.toString(), false, 6);
                        CameraController.stopAll$default(owner, false, false, false, 31);
                    }
                }
            }
        }
    }
}
