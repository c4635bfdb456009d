/*
 * Drives an android.hardware.Camera device through the shared CameraController flow. restartCamera
 * starts the threads, waits up to 3 s on the camera semaphore and sends message 0 to the camera
 * handler. handleCameraMessage then opens the device, installs CameraErrorCallback and releases
 * the semaphore. startPreview posts a StartPreviewTask to the background handler, which builds the
 * Camera.Parameters with the apply* helpers and caches them in parameters. Later changes (zoom,
 * day/night mode, release) read that cache under lock and clear isPreviewing while they work, and
 * photos are taken through takePicture2 as a suspending call.
 */
package app.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import adoverlay.ActionRunnable;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.Continuation;
import kotlin.ExceptionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;
import app.location.LocationTracker;
import app.util.AppLogger;
import app.media.MediaRepository;
import app.recording.model.AppPreferences;
import app.recorder.ui.ResumePreviewCoroutine;
import app.render.FrameRenderer;
import kotlin.coroutines.EmptyCoroutineContext;
import app.tasks.DispatchTask;
import app.camera.util.CameraSupport;

/**
 * CameraController backed by the legacy android.hardware.Camera API.
 */
public final class LegacyCamera extends CameraController {

    /**
     * Holds the parameters last applied by a successful StartPreviewTask. Null means no preview is
     * configured, and onRelease, setSessionActive and onPreviewStarted then do nothing further. It
     * is cleared by stopPreview and by CameraErrorCallback.
     */
    public Camera.Parameters parameters;

    public LegacyCamera(Handler handler, LifecycleCoroutineScope lifecycle, App app, MediaRepository mediaRepository, LocationTracker locationTracker, AppPreferences appPreferences) {
        super(handler, lifecycle, app, mediaRepository, locationTracker, appPreferences);
    }

    /**
     * Suspends the caller until the photo result arrives: a SafeContinuation wraps the intercepted
     * continuation, and getOrThrow returns either the suspended marker or the value if it was
     * already resumed. When the camera is not previewing or not open, it resumes at once with
     * null. If takePicture throws, it resumes with that failure.
     */
    public static final Object takePicture2(LegacyCamera legacyCamera, Function0 dismissCallback, Continuation waiter) throws Throwable {
        SafeContinuation result = new SafeContinuation(IntrinsicsKt.intercepted(waiter));
        synchronized (legacyCamera.lock) {
            Object cameraDevice;
            if (legacyCamera.isPreviewing.get() && (cameraDevice = legacyCamera.cameraDevice) != null) {
                PhotoCallback photoCallback = new PhotoCallback(cameraDevice, result);
                // The caller-supplied callback runs while the lock is held, just before the
                // capture is triggered.
                dismissCallback.invoke();
                try {
                    ((Camera) cameraDevice).takePicture(null, null, photoCallback);
                } catch (Throwable error) {
                    result.resumeWith(ResultKt.createFailure(error));
                }
            } else {
                result.resumeWith(null);
            }
        }
        return result.getOrThrow();
    }

    /**
     * Switches the flash between torch and off, but only when the device reports a current flash
     * mode and lists torch as supported. Any exception is printed and ignored.
     */
    public static void setTorchMode(Camera.Parameters parameters, boolean enabled) {
        try {
            if (parameters.getFlashMode() != null && parameters.getSupportedFlashModes().contains("torch")) {
                parameters.setFlashMode(!enabled ? "off" : "torch");
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override // app.camera.CameraController
    public final void onRelease() {
        // Acts only while previewing. isPreviewing is cleared under the lock when both the cached
        // parameters and the camera handler exist, and the posted ActionRunnable is given the
        // cached parameters.
        if (this.isPreviewing.get()) {
            synchronized (this.lock) {
                if (this.parameters != null && this.cameraHandler != null) {
                    this.isPreviewing.set(false);
                }
                Camera.Parameters parameters = this.parameters;
                if (parameters != null) {
                    Handler handler = this.cameraHandler;
                    if (handler != null) {
                        handler.post(new ActionRunnable(this, 16, parameters));
                    }
                }
            }
        }
    }

    /**
     * Launches savePhoto on the IO dispatcher in this controller's scope, passing dismissCallback2
     * first and dismissCallback second.
     */
    @Override // app.camera.CameraController
    public final Job startSession(Function0 dismissCallback, Function0 dismissCallback2) {
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        return BuildersKt.launch(this.scope, dispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> SavePhotoCoroutineKt.savePhoto(this, dismissCallback2, dismissCallback, continuation));
    }

    @Override // app.camera.CameraController
    public final void setSessionActive(boolean cycleMode) {
        // Uses the same guard as onRelease. With cycleMode the day/night mode is toggled first, so
        // nightMode reflects the new mode. That value is both posted as camera state and handed,
        // with the cached parameters, to the DispatchTask on the camera handler.
        if (this.isPreviewing.get()) {
            synchronized (this.lock) {
                if (this.parameters != null && this.cameraHandler != null) {
                    this.isPreviewing.set(false);
                }
                if (cycleMode) {
                    cycleDayNightMode();
                }
                boolean nightMode = isNightMode();
                postCameraState(nightMode);
                Camera.Parameters parameters = this.parameters;
                if (parameters != null) {
                    Handler handler = this.cameraHandler;
                    if (handler != null) {
                        handler.post(new DispatchTask(this, parameters, nightMode, 5));
                    }
                }
            }
        }
    }

    public final void applyFpsRange(Camera.Parameters parameters) {
        // Does nothing when no video fps range is configured. The converted range must equal one
        // of the supported ranges exactly. For example, 30 fps becomes (30000, 30000) and is
        // applied only if the device lists [30000, 30000], not merely [15000, 30000].
        Range videoFpsRange = this.settings.getVideoFpsRange();
        if (videoFpsRange == null) {
            return;
        }
        // Preview fps ranges are expressed in frames per 1000 seconds.
        Range range = new Range(Integer.valueOf(((Number) videoFpsRange.getLower()).intValue() * 1000), Integer.valueOf(((Number) videoFpsRange.getUpper()).intValue() * 1000));
        List<int[]> supportedPreviewFpsRange = parameters.getSupportedPreviewFpsRange();
        // Each supported int[] pair becomes a Range so that contains() compares by value.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(supportedPreviewFpsRange, 10));
        for (int[] fpsRange : supportedPreviewFpsRange) {
            arrayList.add(new Range(Integer.valueOf(fpsRange[0]), Integer.valueOf(fpsRange[1])));
        }
        if (arrayList.contains(range)) {
            Comparable lower = range.getLower();
            int intValue = ((Number) lower).intValue();
            Comparable upper = range.getUpper();
            parameters.setPreviewFpsRange(intValue, ((Number) upper).intValue());
        }
    }

    public final boolean applyFocusMode(Camera.Parameters parameters, boolean nightMode) {
        // Maps the focus setting as follows: 0 to infinity, 1 to auto, 3 to continuous-video, 4 to
        // continuous-picture, and anything else to edof. Returns true only when the mode differs
        // from the current one and the device lists it as supported; otherwise the parameters are
        // left unchanged.
        int videoFocusMode = this.settings.getVideoFocusMode(nightMode);
        String focusMode = "auto";
        if (videoFocusMode != 0) {
            if (videoFocusMode != 1) {
                if (videoFocusMode != 3) {
                    if (videoFocusMode != 4) {
                        focusMode = "edof";
                    } else {
                        focusMode = "continuous-picture";
                    }
                } else {
                    focusMode = "continuous-video";
                }
            }
        } else {
            focusMode = "infinity";
        }
        if (!Objects.equals(parameters.getFocusMode(), focusMode)) {
            boolean contains = parameters.getSupportedFocusModes().contains(focusMode);
            boolean changed = false;
            if (contains) {
                parameters.setFocusMode(focusMode);
                changed = true;
            }
            return changed;
        }
        return false;
    }

    public final boolean applySceneMode(Camera.Parameters parameters, boolean nightMode) {
        // Maps the scene setting as follows: 5 to night, 18 to hdr, 8 to beach, 9 to snow, 10 to
        // sunset, and any other value to auto. The mode is written whenever it differs from the
        // current scene mode, and the return value reports whether that happened.
        int sceneMode = this.settings.getSceneMode(nightMode);
        String str = "auto";
        if (sceneMode != 5) {
            if (sceneMode != 18) {
                switch (sceneMode) {
                    case 8:
                        str = "beach";
                        break;
                    case 9:
                        str = "snow";
                        break;
                    case 10:
                        str = "sunset";
                        break;
                }
            } else {
                str = "hdr";
            }
        } else {
            str = "night";
        }
        boolean changed = true;
        if (Objects.equals(str, parameters.getSceneMode())) {
            changed = false;
        } else {
            parameters.setSceneMode(str);
        }
        return changed;
    }

    public final boolean applyZoom(Camera.Parameters parameters, boolean force) {
        // Without force, a zoom ratio of exactly 1.0 leaves zoom untouched. The maximum ratio
        // comes from CameraSupport, and the zero-weighted term reflects the index range starting
        // at 0. For example, maxZoom 99, maximum ratio 4.0 and ratio 2.5 give (1.5 × 99) / 3.0 =
        // 49.5, truncated to index 49. Results outside [0, maxZoom] are rejected and false is
        // returned.
        if (parameters.isZoomSupported()) {
            AppPreferences settings = this.settings;
            if (settings.getZoomLevel() != 1.0f || force) {
                float maxZoom = parameters.getMaxZoom();
                float zoomLevel = settings.getZoomLevel();
                CameraSupport cameraSupport = CameraSupport.instance;
                String cameraIdx = settings.getCameraIdx();
                float floatValue = ((Number) cameraSupport.getZoomRange(this.context, cameraIdx).getUpper()).floatValue();
                // Map the zoom ratio from [1, max ratio] onto the zoom index range [0, max zoom].
                int zoomIndex = (int) (((zoomLevel - 1.0f) * maxZoom + (floatValue - zoomLevel) * 0.0f) / (floatValue - 1.0f));
                if (zoomIndex >= 0 && zoomIndex <= parameters.getMaxZoom()) {
                    parameters.setZoom(zoomIndex);
                    return true;
                }
            }
        }
        return false;
    }

    @Override // app.camera.CameraController
    public final void onCameraOpened() {
        // Stops the frame renderer from drawing; StartPreviewTask sets rendering again when it
        // attaches a display surface.
        FrameRenderer frameRenderer = this.frameRenderer;
        if (frameRenderer != null) {
            frameRenderer.rendering.set(false);
        }
    }

    @Override // app.camera.CameraController
    public final boolean isRecording() {
        // Returns true exactly when a camera device is held.
        return this.cameraDevice != null;
    }

    @Override // app.camera.CameraController
    public final void closeSession() {
        // Failures are printed and swallowed, so callers such as StartPreviewTask can call this
        // before reconfiguring without extra handling.
        try {
            Camera camera = (Camera) this.cameraDevice;
            if (camera != null) {
                camera.stopPreview();
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override // app.camera.CameraController
    public final void handleCameraMessage(Message message) {
        // Message 0, sent by restartCamera, opens the camera using the id parsed from settings.
        // Both a non-numeric id and a failed open surface as a RuntimeException.
        if (message.what == 0) {
            synchronized (this.lock) {
                try {
                    Camera camera = Camera.open(Integer.parseInt(this.settings.getCameraIdx()));
                    camera.setErrorCallback(new CameraErrorCallback(this));
                    this.cameraDevice = camera;
                    this.errorCount = 0;
                    this.isStarting.set(false);
                    // Releases the semaphore acquired in restartCamera so the next open attempt
                    // can proceed.
                    this.cameraSemaphore.release();
                    Function0 dismissCallback = this.secondarySurfaceFunction;
                    if (dismissCallback != null) {
                        dismissCallback.invoke();
                    }
                    ActivityRef activityRef = this.activityCallback;
                    if (activityRef != null) {
                        RecActivity recActivity = (RecActivity) activityRef.activity;
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(recActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumePreviewCoroutine(recActivity, null));
                    }
                } catch (RuntimeException error) {
                    Object obj = message.obj;
                    Boolean bool = (Boolean) obj;
                    // On failure, a DispatchTask is posted to the main handler after 1.5 s,
                    // carrying the exception and the restart flag from message.obj (false when
                    // absent). The semaphore is not released on this path.
                    this.mainHandler.postDelayed(new DispatchTask(this, error, bool != null ? bool.booleanValue() : false, 6), 1500L);
                }
            }
        }
    }

    @Override // app.camera.CameraController
    public final void restartCamera(boolean restart) {
        // isStarting makes this a no-op while an open is already under way. It is cleared by
        // handleCameraMessage on success or by the semaphore-timeout path below.
        synchronized (this.lock) {
            if (!this.isStarting.get()) {
                this.isStarting.set(true);
                this.isReleasing.set(false);
                this.isClosing.set(false);
                CameraSupport cameraSupport = CameraSupport.instance;
                CameraSupport.getCameraManager(this.context).unregisterAvailabilityCallback(this.openCallback);
                int cameraCount = 0;
                try {
                    cameraCount = Camera.getNumberOfCameras();
                } catch (Throwable error) {
                    error.printStackTrace();
                }
                // If no cameras are found, or counting them fails, an error is logged and the
                // method returns before any threads are created.
                if (cameraCount == 0) {
                    AppLogger.info("Camera legacy onError no camera info");
                    CameraController.logError$default(this, "Could not get any camera", false, 6);
                    return;
                }
                startCameraThreads();
                stopBackgroundThread();
                HandlerThread handlerThread = new HandlerThread("ImageProcessThread");
                handlerThread.start();
                this.backgroundHandler = new Handler(handlerThread.getLooper());
                this.backgroundThread = handlerThread;
                try {
                    // The semaphore serialises opens and is released by handleCameraMessage after
                    // a successful open or by CameraErrorCallback. If it cannot be taken within 3
                    // s, the open is abandoned and everything is stopped.
                    if (this.cameraSemaphore.tryAcquire(3000L, TimeUnit.MILLISECONDS)) {
                        Handler handler = this.cameraHandler;
                        if (handler != null) {
                            Message obtainMessage = handler.obtainMessage(0, Boolean.valueOf(restart));
                            if (obtainMessage != null) {
                                obtainMessage.sendToTarget();
                            }
                        }
                    } else {
                        AppLogger.info("openCamera !cameraOpenCloseLock.tryAcquire");
                        CameraController.logError$default(this, "Could not acquire camera", false, 6);
                        this.isStarting.set(false);
                        CameraController.stopAll$default(this, false, false, false, 31);
                    }
                } catch (InterruptedException error) {
                    // An interrupted wait is retried through a DispatchTask on the main handler
                    // after 1.5 s.
                    this.mainHandler.postDelayed(new DispatchTask(this, error, restart, 4), 1500L);
                }
            }
        }
    }

    @Override // app.camera.CameraController
    public final void stopPreview() {
        // Only forgets the cached parameters, which disables the guarded updates in onRelease,
        // setSessionActive and onPreviewStarted; the camera itself is not touched.
        this.parameters = null;
    }

    @Override // app.camera.CameraController
    public final void onPreviewStarted() {
        // Reapplies the zoom ratio with force, so a ratio of 1.0 also resets the index.
        // isPreviewing is cleared during the change and set back to true afterwards, even when
        // setParameters throws; in that case the error is logged with its stack trace.
        if (this.isPreviewing.get()) {
            synchronized (this.lock) {
                if (this.parameters != null && this.cameraHandler != null) {
                    this.isPreviewing.set(false);
                }
                Camera.Parameters parameters = this.parameters;
                if (parameters != null) {
                    // This synchronized block reenters the lock already held above and adds no
                    // further exclusion.
                    synchronized (this.lock) {
                        try {
                            if (applyZoom(parameters, true)) {
                                Camera camera = (Camera) this.cameraDevice;
                                if (camera != null) {
                                    camera.setParameters(parameters);
                                }
                            }
                        } catch (Throwable error) {
                            error.printStackTrace();
                            String stackTrace = ExceptionsKt.stackTraceToString(error);
                            StringBuilder sb = new StringBuilder();
                            sb.append("Camera zoom ");
                            sb.append(error);
                            sb.append(", ");
                            sb.append(stackTrace);
                            CameraController.logError$default(this, sb.toString(), false, 6);
                        }
                        this.isPreviewing.set(true);
                    }
                }
            }
        }
    }

    @Override // app.camera.CameraController
    public final void startPreview(Surface surface, Size size, boolean restart) {
        // Preview setup runs on the background thread created in restartCamera. Without that
        // handler, isFrameReady is cleared so that StartPreviewTask's guard does not block a later
        // attempt.
        Handler handler = this.backgroundHandler;
        if (handler != null) {
            handler.post(new StartPreviewTask(this, surface, restart, size));
        } else {
            this.isFrameReady.set(false);
        }
    }
}
