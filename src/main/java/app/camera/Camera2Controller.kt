/*
 * Runs a Camera2 device for the controller: it opens the selected camera, resolving a physical
 * camera id through the logical camera that lists it, builds the capture session on a background
 * thread, and keeps one shared repeating CaptureRequest.Builder whose zoom, exposure, scene and
 * focus values are edited in place and re-submitted. Updates to the running request follow one
 * pattern under lock: isPreviewing is cleared, the builder is edited, the repeating request is set
 * again, and isPreviewing is set back, so concurrent callers return early while an update is
 * pending. Stills use a separate request aimed at imageReader, suspend until the capture callback
 * resumes them, and are saved from the image's first plane. If opening throws, restartCamera runs
 * again after 1.5 s.
 */
package app.camera

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.location.Location
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Size
import android.view.Surface
import androidx.lifecycle.LifecycleCoroutineScope as A_2
import app.camera.util.CameraSupport
import app.camera.util.StorageUtils
import app.location.LocationTracker
import app.media.MediaRepository
import app.tasks.DispatchTask
import adoverlay.ActionRunnable
import app.util.AppLogger
import app.recording.model.AppPreferences
import com.quadelix.droiddashcam.app.App
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class Camera2Controller(handler: Handler, lifecycle: A_2, app: App, mediaRepository: MediaRepository, locationTracker: LocationTracker, settings: AppPreferences) : CameraController(handler, lifecycle, app, mediaRepository, locationTracker, settings) {

    /**
     * The live session. closeSession clears it; captureStill and the request updates read it and
     * do nothing with it when it is null.
     */
    @JvmField
    var captureSession: CameraCaptureSession? = null
    /**
     * The delayed restartCamera runnable posted to mainHandler after an open throws, kept so that
     * exact runnable can be removed from the handler.
     */
    @JvmField
    var pendingRetry: Runnable? = null
    /**
     * The one builder behind the repeating preview request. The apply methods edit it in place and
     * it is re-submitted whole, so every value written earlier stays in effect. stopPreview nulls
     * it, after which onPreviewStarted, onRelease and setSessionActive leave the session alone.
     */
    @JvmField
    var requestBuilder: CaptureRequest.Builder? = null

    /**
     * Target surface for still captures; captureStill empties it and installs a fresh image
     * listener before each capture.
     */
    @JvmField
    var imageReader: ImageReader? = null

    /**
     * The same callback object is passed to openCamera on both API paths.
     */
    private val cameraStateCallback = DeviceStateCallback(this, settings, app)

    /**
     * True whenever a device is held, whether or not a session or request exists yet.
     */
    override fun isRecording(): Boolean =
        cameraDevice != null

    override fun onCameraOpened() {

    }

    /**
     * stopRepeating and abortCaptures share one try, so a throw from the first skips the second.
     * close has its own try, so the session is still closed and the field cleared whatever threw
     * earlier.
     */
    override fun closeSession() {
        try {
            captureSession?.stopRepeating()
            captureSession?.abortCaptures()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try { captureSession?.close() } catch (e: Throwable) { e.printStackTrace() }
        captureSession = null
    }

    override fun onPreviewStarted() {
        if (!isPreviewing.get()) return

        synchronized(lock) {
            // Clearing the flag marks an update in progress, so concurrent callers stop at their
            // first check. It is set true again after the try, whether or not the zoom call threw.
            if (requestBuilder != null && cameraHandler != null) isPreviewing.set(false)
            val builder = requestBuilder ?: return

            try {
                // forceApply makes applyZoom write even at level 1, so a return to 1x is also
                // sent. The request is re-submitted only when applyZoom actually wrote a key.
                if (applyZoom(builder, true)) {
                    captureSession?.stopRepeating()
                    captureSession?.setRepeatingRequest(
                        builder.build(),
                        null,
                        cameraHandler
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val stackTrace = e.stackTraceToString()
                showError("Camera2 zoom error $e, $stackTrace")
            }
            isPreviewing.set(true)
        }
    }

    override fun onRelease() {
        if (!isPreviewing.get()) return
        synchronized(lock) {
            val builder = requestBuilder
            // Unlike onPreviewStarted, this returns before touching the flag when either the
            // builder or the handler is missing.
            if (builder == null || cameraHandler == null) return@synchronized
            isPreviewing.set(false)

            // ActionRunnable kind 15 flips FLASH_MODE and the torch flag (the torch toggle); the
            // post below, which only re-submitted the request, is left out.
            cameraHandler?.post(ActionRunnable(this, 15, builder))
/*
            // The request is rebuilt on the camera thread; isPreviewing stays false until that
            // post runs.
            cameraHandler?.post {
                synchronized(lock) {
                    try {
                        captureSession?.stopRepeating()
                        captureSession?.setRepeatingRequest(builder.build(), null, cameraHandler)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    isPreviewing.set(true)
                }
            }
*/
        }
    }

    override fun startSession(onFinish: () -> Unit, onCapture: () -> Unit): Job {
        // The returned Job lets the caller join or cancel the capture and save.
        // captureStillAndSave calls onFinish at its end even after a failure.
        return scope.launch(Dispatchers.IO) { captureStillAndSave(onCapture, onFinish) }
    }

    override fun setSessionActive(active: Boolean) {
        if (!isPreviewing.get()) return

        synchronized(lock) {
            // The flag stays false until the block posted below has run on the camera thread, so
            // the guarded window also covers the time the block waits in the queue.
            if (requestBuilder != null && cameraHandler != null) isPreviewing.set(false)
            // The mode is cycled only when activating. nightMode is read after the cycle, so the
            // posted state and the request edits both use the new mode.
            if (active) cycleDayNightMode()
            val nightMode = isNightMode()
            postCameraState(nightMode)
            val builder = requestBuilder ?: return@synchronized
            // The block runs on cameraHandler's thread but still takes lock, so it cannot
            // interleave with other builder edits. setRepeatingRequest replaces the current
            // repeating request, so no stopRepeating is needed first. The flag is restored even if
            // an edit throws.
            cameraHandler?.post {
                synchronized(lock) {
                    try {
                        applyExposureCompensation(builder, nightMode)
                        applySceneMode(builder, nightMode)
                        applyFocusMode(builder, nightMode)
                        captureSession?.setRepeatingRequest(builder.build(), null, cameraHandler)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    isPreviewing.set(true)
                }
            }
        }
    }

    override fun restartCamera(reopenOnError: Boolean) {
        synchronized(lock) {
            // A call made while an open is already under way returns at once.
            if (isStarting.get()) return
            isStarting.set(true)

            isReleasing.set(false)
            isClosing.set(false)
            CameraSupport.getCameraManager(context).unregisterAvailabilityCallback(openCallback)
            if (cameraDevice != null) {
                return
            }

            // The image-processing thread is stopped and replaced on each open, so
            // backgroundHandler points at a freshly started looper for the posts made by
            // startPreview.
            startCameraThreads()
            stopBackgroundThread()
            val thread = HandlerThread("ImageProcessThread").also { it.start() }
            backgroundHandler = Handler(thread.looper)
            backgroundThread = thread

            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                val cameraId = settings.cameraIdx
                // Waits up to 3 s for the camera semaphore. On timeout the start flag is cleared
                // and closeCamera runs instead of an open.
                if (cameraSemaphore.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // A physical camera is opened through the logical camera that contains it
                        val cameraIds = (CameraSupport.cachedCameraIds ?: emptyList()) + (CameraSupport.fallbackCameraIds ?: emptyList())
                        // Example: if cameraIdx is "5", neither id list holds it, and camera "0"
                        // lists "5" among its physical ids, then "0" is opened. If no camera lists
                        // it, "5" is passed unchanged. createCaptureSession later binds the
                        // outputs to "5".
                        val resolvedCameraId = if (cameraId !in cameraIds) {
                            cameraIds.firstOrNull {
                                cameraId in CameraSupport.getCameraCharacteristics2(CameraSupport, context, it).physicalCameraIds
                            } ?: cameraId
                        } else cameraId

                        // cameraLooperHelper serves as the executor. If it is null the !! throws,
                        // which falls into the catch below and schedules a retry.
                        cameraManager.openCamera(
                            resolvedCameraId,
                            cameraLooperHelper!!,
                            cameraStateCallback
                        )
                    } else {
                        cameraManager.openCamera(
                            cameraId,
                            cameraStateCallback,
                            cameraHandler
                        )
                    }
                    // Reset as soon as openCamera returns without throwing, before the state
                    // callback has reported whether the device really opened.
                    errorCount = 0
                } else {
                    AppLogger.info("Camera onError openCamera tryAcquire")
                    showError("Tried acquiring timeout")
                    isStarting.set(false)
                    closeCamera()
                }
            } catch (e: Throwable) {
                // Any exception schedules a full retry after 1.5 s on the main handler; the
                // runnable is kept so it can be cancelled. The failed open gives up its start flag
                // and semaphore first, or the retry would return at once.
                isStarting.set(false)
                cameraSemaphore.release()
                pendingRetry = Runnable { restartCamera(reopenOnError) }.also {
                    mainHandler.postDelayed(it, 1500)
                }
            }
        }
    }

    override fun stopPreview() {
        requestBuilder = null
    }

    override fun startPreview(surface: Surface?, targetSize: Size?, restart: Boolean) {
        // The session is set up on the background thread by DispatchTask kind 3 (renderer, still
        // image reader, request settings, capture session, state flags).
        val handler = backgroundHandler
        if (handler != null) {
            handler.post(DispatchTask(this, surface, restart, 3))
        } else {
            // With no background thread, nothing is posted and the frame-ready flag is cleared.
            isFrameReady.set(false)
        }
    }

    /** Creates the capture session; blocks the calling (background) thread until it is configured. */
    fun createCaptureSessionBlocking(cameraId: String, surfaces: List<Surface>, device: CameraDevice, builder: CaptureRequest.Builder): CameraCaptureSession {
        // The list is copied because createCaptureSession takes an ArrayList. On pre-P devices the
        // session callback arrives on cameraHandler, so calling this on that handler's own thread
        // would block it for good.
        return runBlocking { createCaptureSession(cameraId, ArrayList(surfaces), device, builder) }
    }

    /* The first Kotlin form of the preview start, replaced by DispatchTask kind 3 (it kept no
     * session, image reader or renderer surface), left out of the build:
    override fun startPreview(surface: Surface, targetSize: Size, nightMode: Boolean) {
        // Runs on the background thread and does nothing if the device is not open yet.
        backgroundHandler?.post {
            val device = cameraDevice ?: return@post
            try {
                val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
                builder.addTarget(surface)
                applyAutoControlMode(builder)
                applyExposureCompensation(builder, nightMode)
                applySceneMode(builder, nightMode)
                applyFocusMode(builder, nightMode)
                applyZoom(builder, false)
                // The builder is stored before the session exists so later mode changes edit this
                // same request.
                requestBuilder = builder
                val surfaces = arrayListOf(surface)
                // The still image reader is added to the session so captures can target it without
                // reconfiguring.
                imageReader?.let { surfaces.add(it.surface) }
                // Blocks the background thread until the session callback resumes.
                runBlocking {
                    createCaptureSession(settings.cameraIdx, surfaces, device, builder)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    */

    private fun applyAutoControlMode(previewTemplate: CaptureRequest.Builder): Boolean {
        // Switches CONTROL_MODE to AUTO only when the camera lists AUTO among its control modes.
        // It returns true only when the value actually changed, so a camera without AUTO leaves
        // the builder untouched and gets false.
        val modes = CameraSupport.getControlModes(context, settings.cameraIdx)
        var updatePreview = false
        if (CaptureRequest.CONTROL_MODE_AUTO in modes) {
            val cameraMode = previewTemplate[CaptureRequest.CONTROL_MODE]
            if (cameraMode != CaptureRequest.CONTROL_MODE_AUTO) {
                previewTemplate[CaptureRequest.CONTROL_MODE] = CaptureRequest.CONTROL_MODE_AUTO
                updatePreview = true
            }
        }
        return updatePreview
    }

    /**
     * Writes the exposure for the given mode when the builder has none or holds a different value,
     * compared as Int, and returns whether it wrote. Example: the builder holds 2 and the night
     * value is 2, so nothing is written and it returns false. The day value is 0, so 0 is written
     * and it returns true.
     */
    fun applyExposureCompensation(previewTemplate: CaptureRequest.Builder, nightMode: Boolean): Boolean {
        val evCompensation = settings.getExposure(nightMode)
        val prevExposureCompensation = previewTemplate[CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION]
        if (prevExposureCompensation == null || evCompensation.toInt() != prevExposureCompensation.toInt()) {
            previewTemplate[CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION] = evCompensation
            return true
        }
        return false
    }

    /**
     * Returns true when either the scene mode or the control mode was written.
     */
    fun applySceneMode(previewTemplate: CaptureRequest.Builder, proposedNightMode: Boolean): Boolean {
        val app = settings

        val proposedSceneMode = app.getSceneMode(proposedNightMode)
        val prevSceneMode = previewTemplate[CaptureRequest.CONTROL_SCENE_MODE]
        var applied = if (prevSceneMode == null || prevSceneMode != proposedSceneMode) {
            previewTemplate[CaptureRequest.CONTROL_SCENE_MODE] = proposedSceneMode
            true
        } else {
            false
        }
        if (proposedSceneMode == CameraMetadata.CONTROL_SCENE_MODE_DISABLED || proposedSceneMode == CameraMetadata.CONTROL_SCENE_MODE_FACE_PRIORITY) {
            // applyAutoControlMode sits on the left of || so it still runs when applied is already
            // true. With the operands swapped, short-circuiting would skip it.
            applied = applyAutoControlMode(previewTemplate) || applied
        } else if (proposedSceneMode == CameraMetadata.CONTROL_SCENE_MODE_HDR || proposedSceneMode == CameraMetadata.CONTROL_SCENE_MODE_NIGHT) {
            val cameraAvailability = CameraSupport.getControlModes(context, settings.cameraIdx)
            if (CameraMetadata.CONTROL_MODE_USE_SCENE_MODE in cameraAvailability) {
                val prevControlMode = previewTemplate[CaptureRequest.CONTROL_MODE]
                if (prevControlMode == null || prevControlMode != CaptureRequest.CONTROL_MODE_USE_SCENE_MODE) {
                    previewTemplate[CaptureRequest.CONTROL_MODE] = CaptureRequest.CONTROL_MODE_USE_SCENE_MODE
                    applied = true
                }
            } else {
                applied = applyAutoControlMode(previewTemplate) || applied
            }
        }
        return applied
    }

    /**
     * Writes the AF mode for the given night flag, then adds settings specific to AUTO or OFF. It
     * returns true when anything was written, and returns early from the branch that writes.
     */
    fun applyFocusMode(previewTemplate: CaptureRequest.Builder, proposedNightMode: Boolean): Boolean {
        var applied = false
        val app = settings

        val proposedFocusMode = app.getVideoFocusMode(proposedNightMode)
        val prevFocusMode = previewTemplate[CaptureRequest.CONTROL_AF_MODE]
        if (prevFocusMode == null || proposedFocusMode != prevFocusMode) {
            previewTemplate[CaptureRequest.CONTROL_AF_MODE] = proposedFocusMode
            applied = true
        }

        when (proposedFocusMode) {
            // AUTO focuses only on a trigger, so START is written. If the trigger is already
            // START, the result is just whether the AF mode changed.
            CaptureRequest.CONTROL_AF_MODE_AUTO -> {
                val afTrigger = previewTemplate[CaptureRequest.CONTROL_AF_TRIGGER]
                if (CaptureRequest.CONTROL_AF_TRIGGER_START != afTrigger) {
                    previewTemplate[CaptureRequest.CONTROL_AF_TRIGGER] = CaptureRequest.CONTROL_AF_TRIGGER_START
                    return true
                }
            }
            CaptureRequest.CONTROL_AF_MODE_OFF -> {
                // Fixed focus at the hyperfocal distance
                val characteristics = CameraSupport.getCameraCharacteristics2(CameraSupport, context, app.cameraIdx)
                val hyperFocalDistance = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE)
                // When the camera reports no hyperfocal distance, the focus distance is left as it
                // is and only the AF-mode change counts.
                if (hyperFocalDistance != null) {
                    val prevFocusDistance = previewTemplate[CaptureRequest.LENS_FOCUS_DISTANCE]
                    if (prevFocusDistance != hyperFocalDistance) {
                        previewTemplate[CaptureRequest.LENS_FOCUS_DISTANCE] = hyperFocalDistance
                        return true
                    }
                }
            }
        }
        return applied
    }

    /**
     * Zooms with CONTROL_ZOOM_RATIO on API 30+ for cameras in zoomRatioCameraIds, otherwise by a
     * centred crop of the active array. A level below the camera's minimum is raised to that
     * minimum, and level 1 is skipped unless forced. It returns false when zoom is unsupported or
     * the active array size is unknown.
     */
    fun applyZoom(builder: CaptureRequest.Builder, forceApply: Boolean): Boolean {
        val zoomLevel = settings.zoomLevel
        val cameraIdx = settings.cameraIdx
        val cameraSupport = CameraSupport
        var applied = false
        if (cameraSupport.supportsZoom(context, cameraIdx)) {
            if (zoomLevel != 1F || forceApply) {
                val range = cameraSupport.getZoomRange(context, cameraIdx)
                val effectiveZoomLevel = if (zoomLevel < range.lower) range.lower else zoomLevel
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && cameraIdx in CameraSupport.zoomRatioCameraIds) {
                    builder[CaptureRequest.CONTROL_ZOOM_RATIO] = effectiveZoomLevel
                    applied = true
                } else {
                    val currentCameraIdx = settings.cameraIdx
                    val characteristics = CameraSupport.getCameraCharacteristics2(cameraSupport, context, currentCameraIdx)
                    val mActiveArraySize = CameraSupport.getActiveArraySize(context, currentCameraIdx, characteristics)
                    if (mActiveArraySize != null) {
                        val cx = mActiveArraySize.width() / 2
                        val cy = mActiveArraySize.height() / 2
                        // Example: a 4000x3000 array at level 2 has its centre at (2000,1500) with
                        // half sizes 1000 and 750, giving the crop Rect(1000,750,3000,2250), which
                        // is half the width and half the height.
                        val minW = (mActiveArraySize.width() * 0.5f / effectiveZoomLevel).toInt()
                        val minH = (mActiveArraySize.height() * 0.5f / effectiveZoomLevel).toInt()
                        val zoomRect = Rect(cx - minW, cy - minH, cx + minW, cy + minH)
                        builder[CaptureRequest.SCALER_CROP_REGION] = zoomRect
                        applied = true
                    }
                }
            }
        }
        return applied
    }

    override fun handleCameraMessage(msg: Message) {

    }

    companion object {

        /**
         * Suspends the caller until the capture finishes or is refused. All setup runs under lock,
         * but the lock is released once the capture is queued, not when the image arrives.
         */
        suspend fun captureStill(self: Camera2Controller, onStart: () -> Unit): CombinedCaptureResult? {
            return suspendCoroutine<CombinedCaptureResult?> { continuation ->
                synchronized(self.lock) {
                    val captureStillTemplate = self.imageReader
                    val captureSession = self.captureSession
                    val cameraHandler = self.cameraHandler
                    val captureStillHandler = self.imageReaderHandler
                    // Resumes with null without capturing when an update is in progress
                    // (isPreviewing false) or any reader, session or handler is missing;
                    // captureStillAndSave then saves nothing.
                    if (!self.isPreviewing.get() || captureStillTemplate == null || captureSession == null || cameraHandler == null || captureStillHandler == null) {
                        // Fail fast
                        continuation.resume(null)
                    } else {
                        // Drop images left over from earlier captures
                        while (true) {
                            // acquireNextImage returns null once the reader is empty, which ends
                            // the loop. Closing each image frees its slot in the reader.
                            val image = captureStillTemplate.acquireNextImage() ?: break
                            image.close()
                        }
                        // The queue holds at most three images and is shared between
                        // ImageQueueListener and ImageCaptureCallback.
                        val queue = ArrayBlockingQueue<Image>(3)
                        captureStillTemplate.setOnImageAvailableListener(ImageQueueListener(queue), captureStillHandler)

                        val cameraDevice = captureSession.device
                        // The still uses its own request rather than the shared preview builder,
                        // so its scene, focus and stabilization values never reach the repeating
                        // request. Exposure compensation is not written to it.
                        val captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                        captureBuilder.addTarget(captureStillTemplate.surface)
                        val nightMode = self.isNightMode()
                        self.applySceneMode(captureBuilder, nightMode)
                        self.applyFocusMode(captureBuilder, nightMode)

                        captureBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON)
                        // Capture callbacks arrive on cameraHandler. The continuation goes to
                        // ImageCaptureCallback, and the coroutine stays suspended until that
                        // continuation is resumed.
                        captureSession.capture(captureBuilder.build(), ImageCaptureCallback(onStart, continuation, captureStillHandler, self, queue, captureStillTemplate), cameraHandler)
                    }
                }
            }
        }

        fun saveImage(self: Camera2Controller, result: CombinedCaptureResult, lastLocation: Location?) {
            // saveImage copies plane 0 into a new array sized by remaining() and passes it to
            // saveJpegPhoto along with the camera id, video orientation, photo setting, location
            // and overlay renderer.
            val buffer = result.image.planes[0].buffer
            val data = ByteArray(buffer.remaining())
            buffer.get(data)
            with (self.settings) { StorageUtils.sharedInstance.saveJpegPhoto(self.context, data, self.settings.cameraIdx, self.settings.videoOrientation, self.settings.getPhotoDocument(true), lastLocation, self.frameRenderer?.overlayRenderer) }
        }
    }
}
