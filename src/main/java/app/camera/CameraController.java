package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Size;
import android.view.Surface;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quadelix.droiddashcam.app.App;
import com.quadelix.droiddashcam.ui.rec.RecActivity;

import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.MultiAdapter;
import app.camera.util.CameraSupport;
import app.location.LocationTracker;
import app.media.MediaRepository;
import app.recording.RecorderCallback;
import app.recording.model.AppPreferences;
import app.render.FrameRenderer;
import app.retry.RetryPolicy;
import app.util.AppLogger;
import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * Base of the two camera back ends (Camera2Controller and LegacyCamera). It owns the camera
 * threads, the open semaphore and state flags, the close/reopen sequence (RestartCameraTask ->
 * CameraStateTask), open retries and the 30 s open watchdog, the GL renderer that feeds the
 * recorder's input surface, day/night switching and error reporting.
 *
 * Flag meanings (names kept from the callers): isStarting = an open is in flight; isFrameReady =
 * a preview start is in progress; openInProgress = the preview runs (also read as cameraReady and
 * ready); isTorchOn = the running preview has no display surface; isReleasing = a close is in
 * progress; isClosing = the device was closed or lost.
 */
public abstract class CameraController {

    /** Open attempts after an error before the camera is given up. */
    public static final int MAX_OPEN_RETRIES = 3;
    /** Day/night modes (AppPreferences.dayNightMode). */
    public static final int DAY_NIGHT_DAY = 0;
    public static final int DAY_NIGHT_NIGHT = 1;
    public static final int DAY_NIGHT_AUTO = 2;

    public final Object lock = new Object();
    public final App app;
    public final Context context;
    public final AppPreferences settings;
    public final CoroutineScope scope;
    public final Handler mainHandler;
    public final MediaRepository mediaRepository;
    public final LocationTracker locationTracker;

    public HandlerThread cameraThread;
    public Handler cameraHandler;
    public Handler callbackHandler;
    public HandlerThread imageReaderThread;
    public ControllerHandler imageReaderHandler;
    public Handler backgroundHandler;
    public HandlerThread backgroundThread;
    public Executor cameraLooperHelper;

    /** Held from the start of an open until the device is open (or the open failed for good). */
    public final Semaphore cameraSemaphore = new BinarySemaphore();
    /** CameraDevice (Camera2) or android.hardware.Camera (legacy). */
    public Object cameraDevice;
    public FrameRenderer frameRenderer;

    public final AtomicBoolean isPreviewing = new AtomicBoolean(false);
    public final AtomicBoolean isStarting = new AtomicBoolean(false);
    public final AtomicBoolean isReleasing = new AtomicBoolean(false);
    public final AtomicBoolean isClosing = new AtomicBoolean(false);
    public final AtomicBoolean isFrameReady = new AtomicBoolean(false);
    public final AtomicBoolean openInProgress = new AtomicBoolean(false);
    public final AtomicBoolean isTorchOn = new AtomicBoolean(false);
    public final AtomicBoolean isPendingStop = new AtomicBoolean(false);
    // The same flags under the names RecordingController and the recording screen read.
    public final AtomicBoolean cameraReady = openInProgress;
    public final AtomicBoolean ready = openInProgress;
    public final AtomicBoolean opening = isStarting;
    public final AtomicBoolean reconfiguring = isFrameReady;
    public final AtomicBoolean closing = isReleasing;

    /** Torch state. */
    public final MutableLiveData<Boolean> recordingFlag = new MutableLiveData<>(false);
    public final LiveData<Boolean> recordingFlagPublic = recordingFlag;
    /** Night mode currently applied to the camera (for the recording screen). */
    public final MutableLiveData<Boolean> nightModeState = new MutableLiveData<>(false);
    Boolean appliedNightMode;

    public int errorCount;
    public int openRetryCount;
    public Object pendingRequest;
    public String lastError;
    public Long lastErrorTime;

    /** Open watchdog: posted for 30 s while a lost camera should come back during a recording. */
    public final InputShowTask errorHandler = new InputShowTask(this, true);
    public final CameraManager.AvailabilityCallback openCallback = new CameraAvailabilityListener(this);
    final AvailabilityRegistrar dayNightSwitchTask = new AvailabilityRegistrar(this, 2);

    /** Holds the RecordingController (set by it) through which errors stop the recording. */
    public RecorderCallback statusListener;
    /** The recording screen while it is shown. */
    public ActivityRef activityCallback;
    /** Runs once the preview has started. */
    public Function0<Unit> primarySurfaceFunction;
    /** Runs once the device has opened. */
    public Function0<Unit> secondarySurfaceFunction;

    public CameraController(Handler handler, LifecycleCoroutineScope lifecycle, App app, MediaRepository mediaRepository, LocationTracker locationTracker, AppPreferences settings) {
        this.mainHandler = handler;
        this.scope = lifecycle;
        this.app = app;
        this.context = app;
        this.mediaRepository = mediaRepository;
        this.locationTracker = locationTracker;
        this.settings = settings;
    }

    // ---- implemented by the back ends

    public abstract void onCameraOpened();

    public abstract void closeSession();

    /** Re-applies the zoom level to the running preview. */
    public abstract void onPreviewStarted();

    /** Toggles the torch. */
    public abstract void onRelease();

    /** Takes a photo; onFinish runs when it is saved (or failed), onCapture when the shot is taken. */
    public abstract Job startSession(Function0<Unit> onFinish, Function0<Unit> onCapture);

    /** Re-applies the day/night settings; with cycle set the day/night mode is switched first. */
    public abstract void setSessionActive(boolean cycle);

    /** Opens the camera; startRecording is carried to the retries of a failed open. */
    public abstract void restartCamera(boolean startRecording);

    public abstract void stopPreview();

    /** Starts the preview into surface (null = no display, recording only). */
    public abstract void startPreview(Surface surface, Size size, boolean restart);

    public abstract void handleCameraMessage(Message message);

    /** True while a camera device is open. */
    public abstract boolean isRecording();

    // ---- threads

    public void startCameraThreads() {
        synchronized (lock) {
            if (cameraThread == null) {
                HandlerThread thread = new HandlerThread("CameraThread");
                thread.start();
                cameraThread = thread;
                Handler handler = new ControllerHandler(this, thread.getLooper(), 0);
                cameraHandler = handler;
                callbackHandler = handler;
                cameraLooperHelper = handler::post;
            }
            if (imageReaderThread == null) {
                HandlerThread thread = new HandlerThread("ImageReaderThread");
                thread.start();
                imageReaderThread = thread;
                imageReaderHandler = new ControllerHandler(this, thread.getLooper(), 1);
            }
        }
    }

    public void stopCameraThreads() {
        synchronized (lock) {
            HandlerThread thread = cameraThread;
            cameraThread = null;
            cameraHandler = null;
            callbackHandler = null;
            cameraLooperHelper = null;
            if (thread != null) {
                thread.quitSafely();
            }
            HandlerThread readerThread = imageReaderThread;
            imageReaderThread = null;
            imageReaderHandler = null;
            if (readerThread != null) {
                readerThread.quitSafely();
            }
        }
    }

    public void stopBackgroundThread() {
        synchronized (lock) {
            HandlerThread thread = backgroundThread;
            backgroundThread = null;
            backgroundHandler = null;
            if (thread != null) {
                thread.quitSafely();
            }
        }
    }

    // ---- preview and renderer

    /**
     * Builds the GL renderer that draws the camera frames into the recorder's input surface (and
     * into the display surface the legacy preview attaches). It runs on the background thread,
     * which then also gets the frame callbacks: the EGL context stays current on one thread.
     */
    public void prepareRenderer(Size videoSize, Surface inputSurface) {
        FrameRenderer old = frameRenderer;
        frameRenderer = null;
        if (old != null) {
            old.release();
        }
        String cameraId = settings.getCameraIdx();
        Handler handler = backgroundHandler != null ? backgroundHandler : mainHandler;
        frameRenderer = new FrameRenderer(context, settings, handler, locationTracker, true,
                videoSize.getWidth(), videoSize.getHeight(), new MultiAdapter(this, 0), inputSurface,
                settings.getVideoOrientation(), CameraSupport.INSTANCE.getSensorOrientation(context, cameraId),
                true, CameraSupport.INSTANCE.isFrontFacing(context, cameraId), false);
    }

    /** Starts (or keeps) a preview without display surface, so recording goes on without the screen. */
    public void resetSurfaces(boolean restart) {
        startPreview(null, null, restart);
    }

    /** Stops the preview and closes the device; runs on the camera thread under the lock. */
    public void releasePreview() {
        synchronized (lock) {
            openInProgress.set(false);
            isPreviewing.set(false);
            isFrameReady.set(false);
            isTorchOn.set(false);
            appliedNightMode = null;
            mainHandler.removeCallbacks(dayNightSwitchTask);
            stopPreview();
            closeSession();
            Object device = cameraDevice;
            cameraDevice = null;
            try {
                if (device instanceof CameraDevice) {
                    ((CameraDevice) device).close();
                } else if (device instanceof Camera) {
                    ((Camera) device).release();
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }
            FrameRenderer renderer = frameRenderer;
            frameRenderer = null;
            if (renderer != null) {
                renderer.release();
            }
        }
    }

    // ---- close / reopen

    /** Stops everything (no reopen). */
    public void closeCamera() {
        closeCamera(false, false, false, false, false);
    }

    /**
     * Closes the camera: the preview is released on the camera thread, then the threads stop on
     * the main thread and the camera is reopened (reopen) or watched for availability
     * (registerAvailability). Without now, the close is posted to the main thread (after 1.5 s
     * with retryLater). With startRecording, recording starts again once the reopened preview
     * runs.
     */
    public void closeCamera(boolean reopen, boolean retryLater, boolean startRecording, boolean now, boolean registerAvailability) {
        if (!now) {
            RestartCameraTask task = new RestartCameraTask(this, reopen, retryLater, startRecording, registerAvailability);
            if (retryLater) {
                mainHandler.postDelayed(task, 1500L);
            } else {
                mainHandler.post(task);
            }
            return;
        }
        synchronized (lock) {
            if (isReleasing.get()) {
                // A close is under way; this one follows it.
                mainHandler.postDelayed(new RestartCameraTask(this, reopen, false, startRecording, registerAvailability), 500L);
                return;
            }
            isReleasing.set(true);
            isStarting.set(false);
            try {
                CameraSupport.INSTANCE.getCameraManager(context).unregisterAvailabilityCallback(openCallback);
            } catch (Throwable error) {
                error.printStackTrace();
            }
            if (startRecording) {
                secondarySurfaceFunction = new CloseRecordingAction(this, true, 1);
            }
            CameraStateTask task = new CameraStateTask(this, reopen, startRecording, registerAvailability, 0);
            Handler handler = cameraHandler;
            if (handler == null || !handler.post(task)) {
                task.run();
            }
        }
    }

    /**
     * Schedules another open after a failed one, up to MAX_OPEN_RETRIES times in a row; the
     * semaphore the failed open holds is released by the close that precedes the new open.
     * Returns false when no retry is left.
     */
    public boolean retryOpen(boolean startRecording) {
        synchronized (lock) {
            if (openRetryCount >= MAX_OPEN_RETRIES) {
                openRetryCount = 0;
                return false;
            }
            openRetryCount++;
            AppLogger.info("Camera retry open " + openRetryCount);
            closeCamera(true, true, startRecording, false, false);
            return true;
        }
    }

    /** A failed legacy open: retry, or report and stop. */
    public void handleCameraError(Throwable error, boolean startRecording, String where) {
        error.printStackTrace();
        AppLogger.error(error, where);
        RecorderCallback listener = statusListener;
        boolean wasRecording = listener != null && RetryPolicy.isEnabled(listener);
        if (!retryOpen(startRecording || wasRecording)) {
            cameraSemaphore.release();
            isStarting.set(false);
            showError(where + " " + error + ", " + ExceptionsKt.stackTraceToString(error));
            closeCamera(false, false, false, false, false);
        }
    }

    /** Reopens the camera (retry button of the recording screen); resetRetries starts the retry count anew. */
    public void restart(boolean resetRetries) {
        if (resetRetries) {
            openRetryCount = 0;
            errorCount = 0;
        }
        closeCamera(true, false, false, false, false);
    }

    /** Releases the camera for good (the controllers are dropped). */
    public void close() {
        mainHandler.removeCallbacks(errorHandler);
        mainHandler.removeCallbacks(dayNightSwitchTask);
        try {
            CameraSupport.INSTANCE.getCameraManager(context).unregisterAvailabilityCallback(openCallback);
        } catch (Throwable error) {
            error.printStackTrace();
        }
        synchronized (lock) {
            primarySurfaceFunction = null;
            secondarySurfaceFunction = null;
            releasePreview();
            stopBackgroundThread();
            stopCameraThreads();
            cameraSemaphore.release();
            isStarting.set(false);
            isReleasing.set(false);
        }
    }

    // ---- day / night

    public int getDayNightMode() {
        return settings.getDayNightMode();
    }

    /** Night for the night mode, and in auto mode from 20:00 to 07:00. */
    public boolean isNightMode() {
        int mode = getDayNightMode();
        if (mode == DAY_NIGHT_NIGHT) {
            return true;
        }
        if (mode != DAY_NIGHT_AUTO) {
            return false;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 20 || hour < 7;
    }

    /** Day -> night -> auto -> day. */
    public void cycleDayNightMode() {
        settings.setDayNightMode((getDayNightMode() + 1) % 3);
    }

    /** Switches the day/night mode (button of the recording screen). */
    public void switchMode() {
        setSessionActive(true);
    }

    public void postCameraState(boolean nightMode) {
        appliedNightMode = nightMode;
        nightModeState.postValue(nightMode);
    }

    /**
     * Runs after a preview start and then every minute in auto mode: when the time of day crossed
     * into the other mode, the camera settings are applied again.
     */
    public void scheduleDayNightSwitch() {
        mainHandler.removeCallbacks(dayNightSwitchTask);
        if (!openInProgress.get()) {
            return;
        }
        boolean nightMode = isNightMode();
        Boolean applied = appliedNightMode;
        if (applied == null) {
            postCameraState(nightMode);
        } else if (applied != nightMode) {
            setSessionActive(false);
        }
        if (getDayNightMode() == DAY_NIGHT_AUTO) {
            mainHandler.postDelayed(dayNightSwitchTask, 60000L);
        }
    }

    // ---- errors

    public void showError(String message) {
        showError(message, true);
    }

    /**
     * Logs a camera message and shows it on the recording screen when that is in front; an error
     * is also kept (lastError) for the screen to show when it comes back.
     */
    public void showError(String message, boolean isError) {
        AppLogger.info("Camera: " + message);
        if (isError) {
            lastError = message;
            lastErrorTime = System.currentTimeMillis();
        }
        ActivityRef ref = activityCallback;
        if (ref != null && RecActivity.isForeground.get()) {
            mainHandler.post(() -> ((RecActivity) ref.activity).showCameraError(message, isError));
        }
    }

    public boolean isPreviewRunning() {
        return openInProgress.get();
    }

    // ---- static forms the Java callers use (Kotlin default-argument masks: a set bit = default)

    public static void logError$default(CameraController controller, String message, boolean isError, int mask) {
        controller.showError(message, (mask & 2) != 0 || isError);
    }

    public static void reportError(CameraController controller, String message, boolean isError, int mask) {
        logError$default(controller, message, isError, mask);
    }

    public static void reportCameraError(CameraController controller, String message, boolean isError, int mask) {
        logError$default(controller, message, isError, mask);
    }

    public static void showStatusMessage(CameraController controller, String message, boolean isError, int mask) {
        logError$default(controller, message, isError, mask);
    }

    /** closeCamera(reopen, -, startRecording, -, registerAvailability) with its defaults. */
    public static void updateCameraState(CameraController controller, boolean reopen, boolean startRecording, boolean registerAvailability, int mask) {
        controller.closeCamera((mask & 1) == 0 && reopen, false, (mask & 4) == 0 && startRecording, false, (mask & 16) == 0 && registerAvailability);
    }

    public static void reopen(CameraController controller, boolean reopen, boolean startRecording, boolean registerAvailability, int mask) {
        updateCameraState(controller, reopen, startRecording, registerAvailability, mask);
    }

    public static void stopAll$default(CameraController controller, boolean reopen, boolean startRecording, boolean registerAvailability, int mask) {
        updateCameraState(controller, reopen, startRecording, registerAvailability, mask);
    }

    public static void closeCameraWithFlags$default(CameraController controller, boolean reopen, boolean startRecording, boolean registerAvailability, int mask) {
        updateCameraState(controller, reopen, startRecording, registerAvailability, mask);
    }

    /** A semaphore with at most one permit: the release paths cannot add a second one. */
    static final class BinarySemaphore extends Semaphore {
        BinarySemaphore() {
            super(1);
        }

        @Override
        public synchronized void release() {
            if (availablePermits() < 1) {
                super.release();
            }
        }
    }
}
