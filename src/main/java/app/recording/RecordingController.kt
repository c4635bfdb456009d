/*
 * Drives video recording through a MediaRecorder that draws its frames from a persistent input
 * surface. startRecorder checks permission, storage, battery and free space, then configures and
 * starts a recorder writing into the Temporary folder. stopRecorder stops it, moves a locked clip
 * into the Locked folder, and either keeps the recorder for the next segment or releases it and
 * reverses the session's registrations. Start and stop run under cameraController.lock and share
 * the companion flags active and recording, the current output with its descriptor, and
 * errorCount. initRecorder's dummy setup creates the input surface that canStartRecording
 * requires. With loop recording on, deleteOldFiles removes the oldest clips until space is free.
 */
package app.recording

import android.os.VibrationEffect
import app.overlay.DispatchReceiver
import app.camera.util.NotificationDelegateHelper
import app.camera.util.StorageUtils
import app.camera.util.CameraSupport as CameraUtils
import app.camera.util.MotionDetector
import app.camera.util.MediaScanListener as ScanListener
import app.camera.util.SpeechHelper
import app.camera.util.TtsInitTask as SpeechInitTask
import app.camera.util.ClipItem as StorageFile
import app.util.AppLogger
import app.camera.util.RecordingState as RecordingEvent
import android.net.Uri
import androidx.core.net.toFile
import android.speech.tts.TextToSpeech

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.hardware.camera2.CameraAccessException
import android.media.AudioDeviceCallback
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaRecorder
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.os.Vibrator
import android.service.quicksettings.TileService
import android.util.Size
import android.view.Surface

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope as A_2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.quadelix.droiddashcam.app.App
import com.quadelix.droiddashcam.service.StartStopRecTileService
import com.quadelix.droiddashcam.ui.rec.RecActivity
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetProvider
import com.quadelix.droiddashcam.ui.widget.MainAppWidgetRecOnlyProvider

import app.recording.DelegateSupplier as RecorderFunction
import app.media.MediaRepository
import kotlinx.coroutines.CoroutineDispatcher
import app.media.CodecSupport as MediaUtils
import app.camera.CameraController
import app.location.startRecording
import app.location.closeFile
import app.location.GpxWriter
import app.location.LocationTracker as LocationController
import app.location.LocationTask as LocationRunnable
import app.recording.model.AppPreferences as Preferences

import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as l0_2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import app.ui.drawables.CommonUtils

/**
 * Holds one MediaRecorder at a time. Start, stop and error handling hold cameraController.lock, so
 * these steps are serialized with any other holder of that lock.
 */
class RecordingController(
    @JvmField
    val cameraController: CameraController,
    @JvmField
    val preferences: Preferences,
    context: App,
    val locationController: LocationController,
    scope: A_2,
    val gpxWriter: GpxWriter,
    @JvmField
    val mediaRepository: MediaRepository,
    val dispatchers: CoroutineDispatcher
) : Closeable {
    @JvmField
    val context: Context = context
    val scope: CoroutineScope = scope

    /**
     * Runs runRecordingTimer for a user-started session. It is replaced on each user start and
     * cancelled by a stop with cancelTimer or by close.
     */
    var sessionJob: l0_2? = null
    /**
     * Reused across segment restarts, because configureRecorder resets an existing recorder
     * instead of creating one. Only releaseRecorder and close release it and set it to null.
     */
    var recorder: MediaRecorder? = null
    /**
     * Holds the throwaway recorder of a dummy setup only until it is released, so initRecorder can
     * still release it if prepare throws.
     */
    private var dummyRecorder: MediaRecorder? = null
    @JvmField
    var inputSurface: Surface? = null
    @JvmField
    var recordStartTime = 0L
    /**
     * Start of the whole user session, kept across segment restarts. It is 0 until a session
     * starts, and error reports then print an all-time of 0.
     */
    var sessionStartTime = 0L
    /**
     * Storage root from preferences, set by resolveDirectories. tempFile and lockedFile are its
     * Temporary and Locked children: new clips are written to the first and locked clips are moved
     * to the second.
     */
    var primaryFile: StorageFile? = null
    var tempFile: StorageFile? = null
    @JvmField
    var lockedFile: StorageFile? = null
    /**
     * Last finished clip that was not moved to the Locked folder. lockPreviousIfRecent consumes it
     * once, so a lock right after a split also locks the clip before.
     */
    var splitFile: StorageFile? = null
    /**
     * Its target is cast to RecActivity while that screen is in the foreground, either to dismiss
     * a pending dialog or to show a status message.
     */
    var activityCallback: RecorderCallback? = null
    /**
     * Counts consecutive start failures. handleRecorderError retries while the count is below 3,
     * and any nonzero value makes configureRecorder probe the microphone before adding audio.
     */
    var errorCount = 0
    /**
     * Status message produced while the screen was in the background, stored with its time.
     * startRecorder drops it when the camera works again within 5 s of that time.
     */
    var lastLog: String? = null
    var lastLogTime: Long? = null

    val speechHelper = SpeechHelper(context, Handler(context.mainLooper))
    /**
     * The same helper object under a second name. It is not a copy.
     */
    @JvmField
    val speechController = speechHelper
    /**
     * Lock flag for the current clip, mirrored to mediaRepository.lockedState by setRecordingFlag.
     * isRecording() reads it, and while it is set stopRecorder moves the clip to the Locked
     * folder.
     */
    @JvmField
    val recordingFlag = AtomicReference(false)
    /**
     * The clip being written. configureRecorder sets it, and stopRecorder or cleanupEmptyOutput
     * clears it once they are done with the file.
     */
    @JvmField
    val currentOutput = AtomicReference<StorageFile?>(null)
    /**
     * Open read-write descriptor of currentOutput. The recorder writes through it and outputSize
     * reads its size; whoever clears the reference also closes the descriptor.
     */
    val outputDescriptorRef = AtomicReference<ParcelFileDescriptor?>(null)
    /**
     * Starts two hours in the past so that lockPreviousIfRecent cannot match a stop before the
     * first clip.
     */
    var lastStopTime = System.currentTimeMillis() - 7200000L
    /**
     * Holds a byte count of finished clips in the Temporary folder. refreshUsedSpace sets it and
     * deletions lower it; -1 means unknown, and adjustRemainingTime leaves -1 unchanged.
     */
    var estimatedRecordTime = -1L
    /**
     * Free space as read by updateRemainingTime. A value of -1 means it could not be read, and
     * startRecorder treats that as not enough space.
     */
    var remainingBytes = -1L
    /**
     * True while configureRecorder runs. Its callers reset it when configureRecorder throws, and
     * canStartRecording refuses while it is set.
     */
    val preparing = AtomicBoolean(false)
    /**
     * Set by a lock request. It lets the lock flag survive the next stop that is not from the
     * user; every stop then clears it.
     */
    val stopPending = AtomicBoolean(false)
    @JvmField
    val tryStopPending = stopPending
    var firstStart = true
    var batteryLevel = -1f
    /** Battery watch (DispatchReceiver kind 12): last level seen, charging, time of the last low-battery warning. */
    @JvmField
    var lastBatteryLevel = -1f
    @JvmField
    var isCharging = false
    @JvmField
    var lastBatteryWarningTime = 0L

    /**
     * resetActiveState posts null here when a session ends.
     */
    val statusData = MutableLiveData<String?>()
    @JvmField
    val elapsedData = MutableLiveData<String?>()
    /**
     * Holds the used/limit storage text posted by updateStorageText.
     */
    val messageData = MutableLiveData<String?>()
    /**
     * unregisterAudioRecordingCallback posts false here before removing the callback.
     */
    @JvmField
    val micData = MutableLiveData(false)
    /** Recorder state for the recording screen, with the message of the last failure. */
    @JvmField
    val stateData = MutableLiveData<Pair<RecorderState, String?>>(Pair(RecorderState.IDLE, null))
    /**
     * Aliases of the same LiveData objects, so a post to either name reaches the same observers.
     */
    val statusView = statusData
    val micView = micData
    val elapsedView = elapsedData
    val messageView = messageData

    /**
     * Registered in startRecorder only for a user start with motion detection on; stopTracking
     * unregisters it.
     */
    val sensorListener = MotionDetector(context, RecorderFunction(this, 2))
    /**
     * One receiver serves both the battery-changed filter and the shutdown filter of
     * registerBatteryReceiver. A single unregisterReceiver call removes it from both.
     */
    val stateReceiver = DispatchReceiver(this, 12)
    /**
     * Lazy, so each callback is built only on first registration or removal. The value is cast to
     * the platform callback type at the place of use.
     */
    val audioCallbackHolder: Lazy<Any> = lazy(RecorderFunction(this, 1))
    val audioDeviceCallbackHolder: Lazy<Any> = lazy(RecorderFunction(this, 0))
    /**
     * Attached only to real recorders; a dummy recorder gets no listeners.
     */
    val errorListener = RecorderErrorListener(this)
    val infoListener = RecorderInfoListener()
    /**
     * Reset to preferences.lockDuration() at construction and on each start. updateLastCheck
     * replaces it with the elapsed clip time plus 500 ms.
     */
    @JvmField
    var lastCheckTime = 0L

    init {
        // Registers this controller with the repository and the camera. close sets both references
        // back to null.
        mediaRepository.controllerCallback = this
        cameraController.statusListener = RecorderCallback(this, 0)
        initSpeech()
        lastCheckTime = preferences.lockDuration()
    }

    /**
     * Runs the start checks in a fixed order: camera permission, writable storage, battery (user
     * requests only), then free space. A failed check undoes the active flag through
     * resetActiveState and returns CONDITIONS_NOT_GOOD. userStart true begins a session with its
     * side effects (location, motion, UI, timer, audio monitor); false only restarts a segment.
     * retry skips the already-recording shortcut so that handleRecorderError can re-run the start.
     */
    fun startRecorder(userStart: Boolean = true, fromUser: Boolean = false, retry: Boolean = false): StartRecResult {
        synchronized(cameraController.lock) {
            // A start request supersedes any request the camera side has queued.
            cameraController.pendingRequest = null
            // A fresh user start while already recording succeeds without doing anything. A retry
            // skips this shortcut because it must run the start again.
            if (userStart && !retry && isRecordingActive(false)) {
                return StartRecResult.GOOD
            }
            // 0 is PERMISSION_GRANTED. Without the camera permission no further step is tried.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                AppUtils.showWarning(context, 2131951982)
                resetActiveState()
                return StartRecResult.CONDITIONS_NOT_GOOD
            }
            // Only a new session sets the active flag and re-reads the storage folders. Segment
            // restarts keep the folders already resolved.
            if (userStart) {
                active.set(true)
                resolveDirectories()
            }
            if (!AppUtils.isStorageWritable(context, primaryFile)) {
                AppUtils.showToast(context, 2131951989)
                resetActiveState()
                return StartRecResult.CONDITIONS_NOT_GOOD
            }
            if (fromUser) {
                // Passing a null receiver returns the last sticky battery intent without
                // registering anything. The level check applies only when the device is not
                // charging.
                val batteryIntent = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
                if (batteryIntent != null && !AppUtils.isCharging(batteryIntent)) {
                    val levelIntent = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
                    // A missing intent or level becomes -1, which skips the check. A level of 1 or
                    // less refuses the start: 0.8 stops here, while 1.5 continues.
                    val level = (if (levelIntent == null) null else AppUtils.batteryLevel(levelIntent)) ?: -1.0f
                    // Refuse to start on an almost empty battery
                    if (level != -1.0f && !(level > 1.0f)) {
                        AppUtils.showToast(context, 2131951884)
                        resetActiveState()
                        return StartRecResult.CONDITIONS_NOT_GOOD
                    }
                }
            }
            // Segment restarts under loop recording skip this check. Otherwise at least 125829120
            // bytes (120 MiB) must be free. Below that, loop recording uses the result of
            // deleteOldFiles, without it the start fails, and unknown free space (-1) always
            // fails.
            if (userStart || !preferences.loopRecording()) {
                updateRemainingTime()
                val free = remainingBytes
                val enoughSpace = if (free != -1L) {
                    if (free >= 125829120L) {
                        true
                    } else if (preferences.loopRecording()) {
                        deleteOldFiles()
                    } else {
                        false
                    }
                } else {
                    false
                }
                if (!enoughSpace) {
                    showStorageNotification()
                    resetActiveState()
                    return StartRecResult.CONDITIONS_NOT_GOOD
                }
            }
            if (userStart) {
                // Reset before configuring, so an init error in a new session reports an all-time
                // of 0.
                sessionStartTime = 0L
            }
            try {
                configureRecorder(false)
            } catch (throwable: Throwable) {
                // Cleared here because configureRecorder only clears it when it finishes without
                // throwing.
                preparing.set(false)
                return handleRecorderError(throwable, false, userStart, fromUser)
            }
            try {
                // start failures are passed with started true, so the error text says start
                // instead of init.
                recorder?.start()
            } catch (throwable: Throwable) {
                return handleRecorderError(throwable, true, userStart, fromUser)
            }
            // Taken only after start succeeds, so the stop guard and the short-clip cleanup
            // measure from real recording.
            recordStartTime = System.currentTimeMillis()
            recording.set(true)
            if (userStart) {
                // Location updates start only when not already tracking and one of the two
                // location permissions is granted.
                if (preferences.locationEnabled()) {
                    val location = locationController
                    if (!location.isTracking) {
                        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 ||
                            ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0
                        ) {
                            location.startUpdates()
                        }
                    }
                }
                val location = locationController
                // Any pending delayed task is removed before posting, so repeated starts leave a
                // single kind-3 task scheduled 500 ms later.
                val pending = location.pendingTask
                val handler = location.handler
                if (pending != null) {
                    handler.removeCallbacks(pending)
                }
                handler.post(LocationRunnable(location, 2))
                val delayed = LocationRunnable(location, 3)
                location.pendingTask = delayed
                handler.postDelayed(delayed, 500L)
                if (preferences.motionDetection) {
                    // The threshold is copied from preferences on each start, so a changed setting
                    // applies to the next session.
                    sensorListener.threshold = preferences.motionThreshold
                    val sensorManager = sensorListener.sensorManager
                    sensorManager?.registerListener(sensorListener, sensorManager.getDefaultSensor(1), 1)
                }
            }
            // Reset for every clip, segment restarts included.
            lastCheckTime = preferences.lockDuration()
            if (userStart) {
                mediaRepository.recordingState.postValue(true)
                stateData.postValue(Pair(RecorderState.RECORDING, null))
                requestTileUpdate()
                AppUtils.updateWidget(context, MainAppWidgetProvider::class.java)
                AppUtils.updateWidget(context, MainAppWidgetRecOnlyProvider::class.java)
                sessionStartTime = recordStartTime
                // The previous timer is cancelled before a new one is launched, so sessionJob
                // holds only the latest timer.
                sessionJob?.cancel(null)
                sessionJob = scope.launch(dispatchers) { runRecordingTimer() }
                // A start notice is shown unless the recording screen is in front and the user
                // started recording there.
                if (!RecActivity.isForeground.get() || !fromUser) {
                    val message = context.getString(2131952007, context.getString(2131951649), context.getString(2131952471))
                    AppUtils.showMessage(context, message)
                }
                if (preferences.vibration) {
                    val vibrator = context.getSystemService("vibrator") as Vibrator?
                    if (Build.VERSION.SDK_INT >= 26) {
                        vibrator?.vibrate(VibrationEffects.oneShot())
                    } else {
                        vibrator?.vibrate(500L)
                    }
                }
                if (preferences.speechEnabled()) {
                    scope.launch(dispatchers) { speechController.speakState(RecordingEvent.REC_STARTED) }
                }
                // The audio recording callback is attached to the recorder that has just started.
                recorder?.let { registerAudioCallback(it) }
                startAudioMonitor()
                registerBatteryReceiver()
            }
            val camera = cameraController
            // A camera error recorded less than 10 s ago is cleared only while the preview runs
            // and the camera is ready. Older errors, and errors while the camera is down, are
            // kept.
            val errorTime = camera.lastErrorTime
            if (errorTime != null) {
                if (camera.isPreviewRunning() && camera.cameraReady.get() && System.currentTimeMillis() - errorTime.toLong() < 10000L) {
                    camera.lastError = null
                    camera.lastErrorTime = null
                }
            }
            val logTime = lastLogTime
            // The stored background log is handled the same way, with a 5 s window.
            if (logTime != null) {
                if (camera.isPreviewRunning() && camera.cameraReady.get() && System.currentTimeMillis() - logTime < 5000L) {
                    lastLog = null
                    lastLogTime = null
                }
            }
        }
        // Free space and the GPX start run after the lock is released, on the scope and on IO, so
        // they do not hold the camera lock.
        scope.launch { updateRemainingTime() }
        if (preferences.gpxLogging) {
            val file = currentOutput.get()
            if (file != null) {
                val writer = gpxWriter
                // The GPX writer receives the new clip, the Temporary folder and the last known
                // location.
                writer.scope.launch(Dispatchers.IO) { writer.startRecording(file, tempFile, locationController.lastLocation) }
            }
        }
        return StartRecResult.GOOD
    }

    /**
     * fullStop true ends the session: it clears active, stops tracking and releases the recorder.
     * false stops only the current segment and keeps the recorder for the next
     * startRecorder(false). Returns CONDITIONS_NOT_GOOD when the stop is refused or
     * MediaRecorder.stop throws, and GOOD otherwise, including when nothing was recording.
     */
    fun stopRecorder(
        fullStop: Boolean = true,
        cancelTimer: Boolean = false,
        fromUser: Boolean = false,
        silent: Boolean = false
    ): StartRecResult {
        synchronized(cameraController.lock) {
            if (!isRecordingActive(false)) {
                return StartRecResult.GOOD
            }
            // A user stop within 1.5 s of the start is refused with a warning. For example, a
            // start at 10,000 ms and a stop at 11,200 ms give 1,200 < 1,500, so recording
            // continues.
            if (fromUser && System.currentTimeMillis() - recordStartTime < 1500L) {
                AppUtils.showWarning(context, 2131951878)
                return StartRecResult.CONDITIONS_NOT_GOOD
            }
            if (errorCount != 0) {
                errorCount = 0
            }
            // Taken before stopping, so lastStopTime is the moment the stop was requested.
            val stopDate = Date()
            // Cleared first, so isRecordingActive(false) reports false for the rest of the stop.
            recording.set(false)
            if (fullStop) {
                resetActiveState()
                if (cancelTimer) {
                    sessionJob?.cancel(null)
                    sessionJob = null
                }
                stopTracking()
            }
            // Stays true when stop throws, which MediaRecorder does for example when no data was
            // received. stopRecorderError then deletes a short or tiny output.
            var stopFailed = true
            try {
                recorder?.stop()
                stopFailed = false
            } catch (e: RuntimeException) {
                stopRecorderError(e)
            }
            if (preferences.gpxLogging) {
                val writer = gpxWriter
                if (writer.output != null) {
                    writer.scope.launch(Dispatchers.IO) { writer.closeFile() }
                }
            }
            val descriptor = outputDescriptorRef.get()
            // The reference is cleared before closing, so outputSize and cleanupEmptyOutput no
            // longer use this descriptor.
            if (descriptor != null) {
                outputDescriptorRef.set(null)
                try {
                    descriptor.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    AppLogger.error(e, "parcelFileDescriptor close")
                }
            }
            val file = currentOutput.get()
            if (file != null) {
                var finalFile = file
                // While the lock flag is set, the clip is moved into the Locked folder and
                // lockFileTask runs with the original entry and that folder. If moveTo returns
                // null, the clip stays where it is.
                if (isRecording()) {
                    val temp = tempFile
                    val locked = lockedFile
                    if (temp != null && locked != null) {
                        val moved = file.moveTo(context, locked)
                        if (moved != null) {
                            finalFile = moved
                            scope.launch(dispatchers) { lockFileTask(file, locked) }
                        }
                    }
                }
                try {
                    // toFile throws for URIs whose scheme is not file, and the outer catch then
                    // skips the media scan.
                    val scanned = finalFile.uri.toFile()
                    try {
                        MediaScannerConnection.scanFile(context, arrayOf(scanned.absolutePath), null, ScanListener())
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                } catch (_: Throwable) {
                }
                // A file that was moved into the locked folder is not kept for later locking
                splitFile = if (finalFile.uri != file.uri) null else finalFile
                lastStopTime = stopDate.time
                currentOutput.set(null)
            }
            // The lock flag is cleared when the user stops, or when no lock arrived during this
            // clip. A lock requested while recording (stopPending) survives an automatic stop and
            // carries into the next segment.
            if (isRecording() && (!stopPending.get() || fromUser)) {
                recordingFlag.set(false)
                mediaRepository.lockedState.postValue(false)
            }
            // Every stop consumes stopPending, so the carry-over happens for at most one stop.
            stopPending.set(false)
            val callback = activityCallback
            // A pending dialog on the recording screen is dismissed once the activity is started,
            // and the reference to it is dropped immediately.
            if (callback != null && RecActivity.isForeground.get()) {
                val activity = callback.target as RecActivity
                val dialog = activity.pendingDialog
                if (dialog != null) {
                    activity.lifecycleScope.launchWhenStarted { dialog.dismiss() }
                    activity.pendingDialog = null
                }
            }
            // Only a full stop releases the recorder and gives feedback. stopFailed suppresses the
            // spoken stop notice there.
            if (fullStop) {
                releaseRecorder(fromUser, silent, stopFailed)
            }
            if (stopFailed) {
                return StartRecResult.CONDITIONS_NOT_GOOD
            }
        }
        return StartRecResult.GOOD
    }

    /**
     * Records a few black frames with the HEVC encoder; if that fails, HEVC is switched off.
     */
    suspend fun recordTestFrames() {
        // Each created object is kept in a local so the catch can release what existed before the
        // failure. Ten frames are drawn 100 ms apart, about one second of video, into a file in
        // filesDir named after the current time. Any throw switches HEVC off and marks it as
        // failed. The test file is deleted whether or not the test passed.
        var surface: Surface? = null
        var testRecorder: MediaRecorder? = null
        var outputFile: File? = null
        try {
            val size = CameraUtils.getVideoSizes(context, preferences.cameraId(), true).first()
            val bitrate = MediaUtils.bitrates(preferences.cameraId(), true).first()
            val rec = createRecorder(context)
            testRecorder = rec
            rec.setVideoSource(2)
            rec.setOutputFormat(2)
            val file = File(context.filesDir, "${System.currentTimeMillis()}.mp4")
            outputFile = file
            rec.setOutputFile(file.absolutePath)
            rec.setVideoEncodingBitRate(bitrate)
            rec.setVideoSize(size.width, size.height)
            // Encoder 5 is MediaRecorder's HEVC encoder, the one this test exercises.
            rec.setVideoEncoder(5)
            val input = MediaCodec.createPersistentInputSurface()
            surface = input
            rec.setInputSurface(input)
            rec.prepare()
            rec.start()
            for (i in 0 until 10) {
                val canvas = input.lockHardwareCanvas()
                canvas.drawColor(-16777216)
                input.unlockCanvasAndPost(canvas)
                delay(100L)
            }
            rec.stop()
            rec.release()
            input.release()
        } catch (throwable: Throwable) {
            preferences.hevc = false
            preferences.hevcFailed = true
            try {
                testRecorder?.release()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            surface?.release()
        }
        try {
            val file = outputFile
            if (file != null && file.exists()) {
                file.delete()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Runs only with loop recording and a storage limit. It sets estimatedRecordTime to the
     * Temporary folder's size minus the clip still being written, floored at 0: a 900 MB folder
     * with a 200 MB open clip gives 700 MB. An unreadable size or a missing folder (-1) is stored
     * as -1.
     */
    fun refreshUsedSpace() {
        if (preferences.loopRecording() && preferences.storageLimit() != 0L) {
            val folderSize = tempFile?.folderSize(context, false) ?: -1L
            estimatedRecordTime = if (folderSize != -1L) max(0L, folderSize - outputSize()) else folderSize
        }
    }

    /**
     * Runs on API 29+ with audio on and the record-audio permission granted. A registration
     * failure is only printed, and recording continues without the callback.
     */
    fun registerAudioCallback(rec: MediaRecorder) {
        if (Build.VERSION.SDK_INT >= 29 && preferences.audioEnabled()) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                try {
                    val executor = ContextCompat.getMainExecutor(context)
                    rec.registerAudioRecordingCallback(executor, audioCallbackHolder.value as AudioManager.AudioRecordingCallback)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * Stores the current level as a percentage before listening, so the receiver starts from a
     * known level: level 45 with scale 50 gives 90.0, and a missing extra leaves -1. The same
     * receiver is then registered for battery changes and for the shutdown actions.
     */
    fun registerBatteryReceiver() {
        var level: Float? = null
        val batteryStatus = context.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
        if (batteryStatus != null) {
            val rawLevel = batteryStatus.getIntExtra("level", -1)
            val scale = batteryStatus.getIntExtra("scale", -1)
            if (rawLevel != -1 && scale != -1) {
                level = (rawLevel * 100).toFloat() / scale
            }
        }
        this.lastBatteryLevel = level ?: -1f
        val receiver = stateReceiver
        try {
            val filter: IntentFilter? = IntentFilter("android.intent.action.BATTERY_CHANGED")
            if (filter != null) {
                context.registerReceiver(receiver, filter)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        val actions = listOf("android.intent.action.ACTION_SHUTDOWN", "android.intent.action.QUICKBOOT_POWEROFF").toTypedArray()
        // This registration has no try block, so a failure here propagates to startRecorder.
        context.registerReceiver(receiver, IntentFilter().apply { actions.forEach { addAction(it) } })
    }

    /**
     * With lock true, it also sets the lock flag and stopPending, so the lock carries into the
     * next automatic segment. lastCheckTime becomes the elapsed clip time plus 500 ms: a clip
     * started 12,000 ms ago gives 12,500.
     */
    fun updateLastCheck(lock: Boolean) {
        if (lock) {
            setRecordingFlag(true)
            stopPending.set(true)
        }
        lastCheckTime = System.currentTimeMillis() - recordStartTime + 500L
    }

    fun resetActiveState() {
        // Acts only while active is set, so repeated calls after a failed start or a stop post the
        // idle state only once.
        if (active.get()) {
            active.set(false)
            recording.set(false)
            mediaRepository.recordingState.postValue(false)
            stateData.postValue(Pair(RecorderState.IDLE, null))
            AppUtils.updateWidget(context, MainAppWidgetProvider::class.java)
            AppUtils.updateWidget(context, MainAppWidgetRecOnlyProvider::class.java)
            statusData.postValue(null)
            requestTileUpdate()
        }
    }

    /**
     * Writes the flag and posts the same value to lockedState, so observers see the current lock
     * state.
     */
    fun setRecordingFlag(flag: Boolean) {
        recordingFlag.set(flag)
        mediaRepository.lockedState.postValue(flag)
    }

    /**
     * Builds the error text from the action (init or start), the current output and the Temporary
     * folder; only the bare action is used if reading them throws SecurityException. A short or
     * tiny output is then deleted. Below three consecutive failures it counts one more, restarts
     * at once for user starts, and returns FAILED_TRYING_AGAIN whatever that restart returns. The
     * fourth consecutive failure (count 3) resets state, reports the error and returns
     * CONDITIONS_NOT_GOOD.
     */
    fun handleRecorderError(
        throwable: Throwable,
        started: Boolean,
        userStart: Boolean,
        fromUser: Boolean
    ): StartRecResult {
        throwable.printStackTrace()
        var action = if (started) "start" else "init"
        action = try {
            val current = currentOutput.get()
            val temp = tempFile
            "Recorder $action error\n$current\n$temp"
        } catch (e: SecurityException) {
            "Recorder $action error"
        }
        val notFound = throwable is FileNotFoundException
        // When the file was not found, an explanatory string is put in front of the error text.
        if (notFound) {
            action = context.getString(2131951874) + "\n\n" + action
        }
        cleanupEmptyOutput()
        val count = errorCount
        if (count >= 3) {
            errorCount = 0
            resetActiveState()
            setRecordingFlag(false)
            stopPending.set(false)
            try {
                // The recorder is reset rather than released, so a later configureRecorder can
                // reuse it.
                recorder?.reset()
            } catch (throwable2: Throwable) {
                throwable2.printStackTrace()
            }
            AppLogger.info("$action ${throwable.message}, $throwable")
            val recordedTimeoutStr =
                if (sessionStartTime != 0L) AppUtils.formatDuration(System.currentTimeMillis() - sessionStartTime) else "0"
            // userStart false means a segment restart inside a running session, which the report
            // prints as was recording: true.
            val wasRecording = !userStart
            postStatusMessage("$action $throwable (was recording: $wasRecording, all time: $recordedTimeoutStr)\n${MediaUtils.stackTrace(throwable)}")
            val message = context.getString(2131952008, context.getString(2131951649), context.getString(2131952469))
            // The recording screen receives the ERROR state together with the same message the
            // user sees.
            stateData.postValue(Pair(RecorderState.ERROR, message))
            AppUtils.showMessage(context, message)
            if (preferences.speechEnabled()) {
                scope.launch { speechController.speakState(RecordingEvent.REC_STARTED_FAILED) }
            }
            return StartRecResult.CONDITIONS_NOT_GOOD
        }
        errorCount = count + 1
        if (userStart) {
            // The nested start runs with retry set, on the same thread, inside the same reentrant
            // lock. A further failure in it raises errorCount again.
            startRecorder(true, fromUser, true)
        }
        return StartRecResult.FAILED_TRYING_AGAIN
    }

    /**
     * Retries segment starts once per second while they report FAILED_TRYING_AGAIN. Each failure
     * raises errorCount, so the loop ends at the latest with CONDITIONS_NOT_GOOD once the count
     * has reached 3. Any other result resets errorCount and is returned.
     */
    suspend fun restartAfterError(): StartRecResult {
        val retryStartResult = startRecorder(false, retry = true)
        if (retryStartResult != StartRecResult.FAILED_TRYING_AGAIN) {
            if (errorCount != 0) {
                errorCount = 0
            }
            return retryStartResult
        }
        delay(1000L)
        return restartAfterError()
    }

    /**
     * Removes the pending location task. Location updates stop unless the user keeps them on in
     * the foreground and the recording screen is in front. The motion listener is removed when
     * motion detection is on.
     */
    fun stopTracking() {
        val location = locationController
        val pending = location.pendingTask
        if (pending != null) {
            location.handler.removeCallbacks(pending)
            location.pendingTask = null
        }
        if ((!preferences.locationInForeground() || !RecActivity.isForeground.get()) && location.isTracking) {
            location.stopUpdates(false)
        }
        if (preferences.motionDetection) {
            sensorListener.sensorManager?.unregisterListener(sensorListener)
        }
    }

    /**
     * Reverses a session's registrations (the two audio callbacks and the state receiver), then
     * releases and drops the recorder and gives feedback. The stop notice is skipped when silent,
     * or when the user stopped from the visible screen. A failed stop gets no spoken stop message,
     * because stopRecorderError has already announced the failure.
     */
    fun releaseRecorder(fromUser: Boolean, silent: Boolean, failed: Boolean) {
        unregisterAudioRecordingCallback()
        unregisterAudioDeviceCallback()
        try {
            // unregisterReceiver throws when the receiver is not registered, for example after a
            // start that never reached registerBatteryReceiver. That exception is ignored.
            context.unregisterReceiver(stateReceiver)
        } catch (_: Throwable) {
        }
        try {
            recorder?.release()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        recorder = null

        if (!silent && (!RecActivity.isForeground.get() || !fromUser)) {
            val message = context.getString(2131952007, context.getString(2131951649), context.getString(2131952476))
            AppUtils.showMessage(context.applicationContext, message)
        }

        if (preferences.vibration) {
            val vibrator = context.getSystemService("vibrator") as Vibrator?
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator?.vibrate(VibrationEffects.oneShot())
            } else {
                vibrator?.vibrate(500L)
            }
        }

        if (!failed && preferences.speechEnabled()) {
            scope.launch { speechController.speakState(RecordingEvent.REC_STOPPED) }
        }
        if (preferences.audioEnabled() && preferences.audioDeviceMonitor) {
            scope.launch(dispatchers) { audioDeviceStopTask() }
        }
        resetActiveState()
    }

    /**
     * Flips the saved audio setting. A running recorder keeps its configuration until the next
     * configureRecorder. While recording, it also resets lastCheckTime without locking and shows a
     * toast for the new state.
     */
    fun toggleAudio() {
        val audioEnabled = !preferences.audioEnabled()
        preferences.recordAudio = audioEnabled

        if (isRecordingActive(false)) {
            updateLastCheck(false)
            val currentAudioState = preferences.audioEnabled()
            AppUtils.showToast(context, if (currentAudioState) 2131952470 else 2131952472)
        }
    }

    /**
     * Reports the free space. With loop recording and a limit, it appends the used amount against
     * the limit; API 30+ uses a template that takes one more string.
     */
    fun showStorageNotification() {
        var message = context.getString(2131952011, context.getString(2131952473), AppUtils.formatSize(context, remainingBytes))
        if (preferences.loopRecording() && preferences.storageLimit() != 0L) {
            val used = AppUtils.formatSize(context, totalFileSize())
            val limit = AppUtils.formatSize(context, preferences.storageLimit())
            message = if (Build.VERSION.SDK_INT >= 30) {
                context.getString(
                    2131952003,
                    message,
                    context.getString(2131952012, used, context.getString(2131951882), limit),
                    context.getString(2131951841)
                )
            } else {
                context.getString(2131952002, message, context.getString(2131952012, used, context.getString(2131951882), limit))
            }
        }
        AppUtils.showMessage(context, message)
    }

    /**
     * Removal is attempted only while audioDeviceMonitor is on. Any error is printed and otherwise
     * ignored.
     */
    fun unregisterAudioDeviceCallback() {
        try {
            if (preferences.audioDeviceMonitor) {
                var audioManager: AudioManager? = null
                try {
                    audioManager = context.getSystemService("audio") as? AudioManager
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                audioManager?.unregisterAudioDeviceCallback(audioDeviceCallbackHolder.value as AudioDeviceCallback)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Posts false to micData before removal. The lazy callback is created here if it was never
     * used before.
     */
    fun unregisterAudioRecordingCallback() {
        try {
            if (Build.VERSION.SDK_INT >= 29 && preferences.audioEnabled()) {
                micData.postValue(false)
                recorder?.unregisterAudioRecordingCallback(audioCallbackHolder.value as AudioManager.AudioRecordingCallback)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Adds or subtracts delta bytes with a floor of 0, while -1 (unknown) is left unchanged. For
     * example, 500 minus a 700-byte deletion gives 0.
     */
    fun adjustRemainingTime(increase: Boolean, delta: Long) {
        if (preferences.loopRecording() && preferences.storageLimit() != 0L) {
            val current = estimatedRecordTime
            if (current != -1L) {
                estimatedRecordTime = max(0L, if (increase) current + delta else current - delta)
            }
        }
    }

    /**
     * Measures against the storage root, not the Temporary folder. The open output descriptor is
     * passed as well.
     */
    fun updateRemainingTime() {
        val uri = primaryFile?.uri
        remainingBytes = AppUtils.freeSpace(
            context,
            if (uri != null) AppUtils.fileFromUri(context, uri) else null,
            uri,
            outputDescriptorRef.get()
        )
    }

    /**
     * Asks the quick settings tile to refresh on API 24+. Failures are only printed.
     */
    fun requestTileUpdate() {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                TileService.requestListeningState(context, ComponentName(context, StartStopRecTileService::class.java))
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    /**
     * Clears the references set in init, cancels the timer, and releases the recorder, the input
     * surface and speech. It gives no user feedback and leaves the companion flags untouched.
     */
    override fun close() {
        mediaRepository.controllerCallback = null
        cameraController.statusListener = null
        sessionJob?.cancel(null)
        sessionJob = null
        unregisterAudioRecordingCallback()
        unregisterAudioDeviceCallback()
        try {
            recorder?.release()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        recorder = null
        try {
            inputSurface?.release()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        inputSurface = null
        speechHelper.stopSpeech(false)
        try {
            context.unregisterReceiver(stateReceiver)
        } catch (_: Throwable) {
        }
    }

    /**
     * Deletes the current output when it is too short or too small to be worth keeping.
     */
    fun cleanupEmptyOutput() {
        // A clip is dropped when less than 5 s have passed since recordStartTime, or when its
        // descriptor reports at most 1,024,000 bytes (0 if none is open). For example, 8 s and 3
        // MB keeps the clip, while 8 s and 900 KB deletes it. currentOutput is cleared even when
        // the delete fails.
        if (System.currentTimeMillis() - recordStartTime < 5000L || outputSize() <= 1024000L) {
            val pfd = outputDescriptorRef.get()
            if (pfd != null) {
                outputDescriptorRef.set(null)
                try {
                    pfd.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    AppLogger.error(e, "parcelFileDescriptor close")
                }
            }
            val fileToDelete = currentOutput.get()
            if (fileToDelete != null) {
                if (preferences.gpxLogging) {
                    val writer = gpxWriter
                    if (writer.output != null) {
                        writer.scope.launch(Dispatchers.IO) { writer.closeFile() }
                    }
                }
                if (fileToDelete.delete(context, true)) {
                    // After a deletion the Temporary folder is rescanned, not the deleted file.
                    val filePath = tempFile?.uri
                    if (filePath != null) {
                        try {
                            val file = filePath.toFile()
                            try {
                                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, ScanListener())
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        } catch (_: Throwable) {
                        }
                    }
                }
                currentOutput.set(null)
            }
        }
    }

    /**
     * Deletes the oldest recordings until enough storage is free again.
     */
    fun deleteOldFiles(): Boolean {
        // Returns true at once when storage is not low. Candidates are plain files in the
        // Temporary folder, except GPX files and names that start with the current clip's name.
        // Each pass deletes one file, lowers the byte count, rescans the root and re-reads free
        // space and total, stopping as soon as storage is no longer low. A failed delete shows a
        // message and returns false. Unknown free space returns false before anything is deleted.
        val limit = preferences.storageLimit()
        var totalSize = totalFileSize()
        if (!isLowStorage(tempFile, remainingBytes, limit, totalSize)) {
            return true
        }
        if (remainingBytes == -1L) {
            return false
        }
        val files = AppUtils.listFiles(context, tempFile?.uri)
        val candidates = ArrayList<StorageFile>()
        for (file in files) {
            val currentName = currentOutput.get()?.name
            // Matching by prefix spares every file whose name begins with the current clip's name,
            // not only that clip.
            if (!file.isDirectory &&
                (currentName == null || currentName.length == 0 || !file.name.startsWith(currentName)) &&
                file.extension() != "gpx"
            ) {
                candidates.add(file)
            }
        }
        val sorted: List<StorageFile> = try {
            // Clip names follow configureRecorder's yyyy-MM-dd HH'h' mm'm' ss's' pattern, so
            // sorting by name sorts by start time, oldest first.
            candidates.sortedBy { it.name }
        } catch (e: Throwable) {
            AppLogger.error(e, "failed sorting listFiles for deletion")
            emptyList()
        }
        for (file in sorted) {
            if (!isLowStorage(tempFile, remainingBytes, limit, totalSize)) {
                return true
            }
            // replace swaps the extension for gpx, so clip.mp4 looks for clip.gpx. The result
            // tells delete whether such a file exists.
            val hasGpx = files.any { it.name == file.name.replace(file.extension(), "gpx") }
            if (!file.delete(context, hasGpx)) {
                val reason = context.getString(2131951862)
                val message = context.getString(2131952008, file.name, reason)
                AppUtils.showMessage(context, message)
                return false
            }
            adjustRemainingTime(false, file.size)
            val rootUri = primaryFile?.uri
            if (rootUri != null) {
                try {
                    val root = rootUri.toFile()
                    try {
                        MediaScannerConnection.scanFile(context, arrayOf(root.absolutePath), null, ScanListener())
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                } catch (_: Throwable) {
                }
            }
            updateRemainingTime()
            totalSize = totalFileSize()
        }
        return !isLowStorage(tempFile, remainingBytes, limit, totalSize)
    }

    /**
     * Returns 0 when no descriptor is open or stat fails, so callers treat a missing clip as
     * empty.
     */
    fun outputSize(): Long {
        return try {
            outputDescriptorRef.get()?.statSize ?: 0L
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            0L
        }
    }

    /**
     * Returns -1 when there is no limit. Otherwise it returns finished bytes plus the open clip
     * (700 MB + 200 MB = 900 MB) and refreshes the used/limit text as a side effect.
     */
    fun totalFileSize(): Long {
        if (preferences.storageLimit() == 0L) {
            return -1L
        }
        val totalSize = estimatedRecordTime + outputSize()
        updateStorageText(context, totalSize, preferences.storageLimit())
        return totalSize
    }

    /**
     * Re-reads the storage root. The Temporary and Locked folders are kept while they still sit
     * under that root and exist; otherwise they are looked up again with childDir. A null root
     * makes both null.
     */
    fun resolveDirectories() {
        val root = preferences.storageDir(true)
        primaryFile = root
        val sameRoot = tempFile?.parentUri == root?.uri
        val temp = tempFile
        if (!sameRoot || temp == null || !temp.exists(context)) {
            tempFile = primaryFile?.childDir(context, "Temporary")
        }
        if (lockedFile?.parentUri == primaryFile?.uri) {
            val locked = lockedFile
            if (locked != null && locked.exists(context)) {
                return
            }
        }
        lockedFile = primaryFile?.childDir(context, "Locked")
    }

    /**
     * Sets up the recorder; a dummy setup only prepares and releases a throwaway recorder.
     */
    @Throws(CameraAccessException::class, IOException::class)
    fun configureRecorder(dummy: Boolean) {
        // preparing stays set for the whole setup and is cleared only at the end. If anything
        // throws, the caller clears it.
        preparing.set(true)
        val size = preferences.videoSize()
        val rec: MediaRecorder
        // A dummy setup always builds a fresh recorder. A real setup resets and reuses the
        // existing one, so segment restarts do not reallocate it.
        if (dummy) {
            rec = createRecorder(context)
            dummyRecorder = rec
        } else {
            val existing = recorder
            if (existing != null) {
                existing.reset()
                rec = existing
            } else {
                rec = createRecorder(context)
                recorder = rec
            }
        }
        // MediaRecorder accepts the orientation hint only before prepare. The hint comes from the
        // display rotation and the camera.
        rec.setOrientationHint(CameraUtils.computePictureOrientation(preferences.displayRotation(), context, preferences.cameraId(), false))
        rec.setVideoSource(2)

        var withAudio = false
        // Audio is never added to a dummy setup. A real setup needs the setting, the permission
        // and, on API 29+, the record-audio app op; after a failure (errorCount above 0), a short
        // AudioRecord test must also read data.
        if (!dummy) {
            if (preferences.audioEnabled() && ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                val allowed = if (Build.VERSION.SDK_INT >= 29) {
                    val appOps = context.getSystemService("appops") as AppOpsManager
                    AppOpsHelper.checkRecordAudio(appOps, android.os.Process.myUid(), context.packageName) == 0
                } else {
                    true
                }
                if (allowed) {
                    withAudio = if (errorCount == 0) {
                        true
                    } else {
                        // After a failure, check that the microphone really delivers data
                        var record: AudioRecord? = null
                        try {
                            val sampleRate = preferences.audioSampleRate
                            val bufferSize = AudioRecord.getMinBufferSize(sampleRate, 16, 2)
                            val audioRecord = AudioRecord(1, sampleRate, 16, 2, bufferSize)
                            record = audioRecord
                            audioRecord.startRecording()
                            // Reads one buffer. A result of 0, or -3 (AudioRecord's
                            // invalid-operation error), counts as no microphone data.
                            val read = audioRecord.read(ShortArray(bufferSize), 0, bufferSize)
                            val works = read != -3 && read != 0
                            try {
                                audioRecord.stop()
                                audioRecord.release()
                            } catch (_: Throwable) {
                            }
                            works
                        } catch (_: Throwable) {
                            try {
                                record?.stop()
                                record?.release()
                            } catch (_: Throwable) {
                            }
                            false
                        }
                    }
                }
            }
        }

        if (withAudio) {
            try {
                val source = preferences.audioSource
                // Without a user override: API 30+ uses the chosen source and calls
                // RecorderPrivacy.markPrivate, and API 29 uses source 1. With the override, or
                // below API 29, the chosen source is used and API 30+ calls markShared. Any
                // failure drops audio for this clip and shows a toast.
                if (!preferences.audioSourceOverride && Build.VERSION.SDK_INT > 28) {
                    if (Build.VERSION.SDK_INT >= 30) {
                        rec.setAudioSource(source)
                        RecorderPrivacy.markPrivate(rec)
                    } else {
                        rec.setAudioSource(1)
                    }
                } else {
                    rec.setAudioSource(source)
                    if (Build.VERSION.SDK_INT >= 30) {
                        RecorderPrivacy.markShared(rec)
                    }
                }
            } catch (t: Throwable) {
                AppUtils.showToast(context, 2131951848)
                withAudio = false
            }
        }

        rec.setOutputFormat(2)
        // Clip names use local time with the English locale, so the time part reads like 08h 05m
        // 09s.
        val name = SimpleDateFormat("yyyy-MM-dd HH'h' mm'm' ss's'", Locale.ENGLISH).format(Date())
        val output: StorageFile
        if (dummy) {
            val file = File(context.filesDir, "$name.mp4")
            file.createNewFile()
            output = StorageFile(file.name, file.length(), false, Uri.fromFile(file), Uri.fromFile(file.parentFile))
        } else {
            // Real clips are created in the Temporary folder. A null folder or a failed creation
            // throws, and startRecorder reports that as an init error.
            output = tempFile!!.createFile(context, name, "video/mp4", "mp4")!!
        }
        currentOutput.set(output)
        // Opened read-write; the recorder writes through this descriptor rather than through a
        // path.
        val descriptor = context.contentResolver.openFileDescriptor(output.uri, "rw")!!
        outputDescriptorRef.set(descriptor)
        rec.setOutputFile(descriptor.fileDescriptor)
        rec.setVideoEncodingBitRate(preferences.videoBitrate)
        rec.setVideoSize(size.width, size.height)
        val range = preferences.fpsRange()
        if (range != null) {
            // The frame rate is the upper end of the preferred range, capped at 60: a 15–30 range
            // gives 30, and a 30–120 range gives 60.
            rec.setVideoFrameRate(min((range.upper as Number).toInt(), 60))
        }
        // HEVC (encoder 5) is used only when enabled and on API 24+; otherwise H.264 (encoder 2)
        // is used.
        rec.setVideoEncoder(if (preferences.useHevc() && Build.VERSION.SDK_INT >= 24) 5 else 2)
        if (withAudio) {
            rec.setAudioEncodingBitRate(preferences.audioBitrate)
            rec.setAudioSamplingRate(preferences.audioSampleRate)
            rec.setAudioChannels(if (preferences.stereo) 2 else 1)
            rec.setAudioEncoder(3)
        }
        val surface = inputSurface
        // Real setups keep the persistent surface. A dummy setup releases the old surface and
        // replaces it with a new one.
        if (surface == null || dummy) {
            if (surface != null) {
                try {
                    surface.release()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
            }
            inputSurface = MediaCodec.createPersistentInputSurface()
        }
        inputSurface?.let { rec.setInputSurface(it) }
        // Zero removes MediaRecorder's duration and file-size limits.
        rec.setMaxDuration(0)
        rec.setMaxFileSize(0L)
        if (!dummy) {
            rec.setOnErrorListener(errorListener)
            rec.setOnInfoListener(infoListener)
        }
        rec.prepare()
        // The dummy recorder is released right after prepare, and its placeholder file and
        // descriptor are discarded. The only lasting result is the new input surface.
        if (dummy) {
            dummyRecorder = null
            rec.release()
            val pfd = outputDescriptorRef.get()
            if (pfd != null) {
                outputDescriptorRef.set(null)
                try {
                    pfd.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    AppLogger.error(e, "parcelFileDescriptor close")
                }
            }
            currentOutput.get()?.delete(context, false)
            currentOutput.set(null)
        }
        preparing.set(false)
    }

    /**
     * Runs a dummy setup whose lasting effect is a new input surface. If it throws with HEVC on,
     * HEVC is switched off, marked as failed and the setup retried; other failures are logged and
     * reported. On API 24+ a one-time codec check launches recordTestFrames when MediaUtils asks
     * for it, and codecChecked is set either way.
     */
    fun initRecorder() {
        try {
            configureRecorder(true)
        } catch (throwable: Throwable) {
            preparing.set(false)
            try {
                dummyRecorder?.release()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            dummyRecorder = null
            if (preferences.useHevc()) {
                preferences.hevc = false
                preferences.hevcFailed = true
                initRecorder()
                return
            }
            throwable.printStackTrace()
            AppLogger.info("initRecorder error $throwable, ${MediaUtils.stackTrace(throwable)}}")
            postStatusMessage("Recorder init dummy error $throwable, ${MediaUtils.stackTrace(throwable)}")
        }

        if (Build.VERSION.SDK_INT >= 24) {
            if (!preferences.codecChecked) {
                if (MediaUtils.needsCodecCheck()) {
                    scope.launch(dispatchers) { recordTestFrames() }
                }
                preferences.codecChecked = true
            }
        }
    }

    /**
     * Works under the helper's lock. It cancels the helper's pending callback and, unless an init
     * is already running, keeps an enabled engine whose voice language matches
     * SpeechHelper.resolveLocale. Otherwise it stops speech, marks an init as running and launches
     * SpeechInitTask on Default.
     */
    fun initSpeech() {
        if (preferences.speechEnabled()) {
            val speechObj = speechHelper
            val coroutineScope = scope
            synchronized(speechObj) {
                (speechObj.cache as Handler).removeCallbacks(speechObj.adapters as Runnable)
                if (!(speechObj.registry as AtomicBoolean).get()) {
                    val ttsInstance = speechObj.engine as TextToSpeech?
                    if (ttsInstance != null && speechObj.enabled) {
                        val language = ttsInstance.voice?.locale?.isO3Language
                        if (language == SpeechHelper.resolveLocale().isO3Language) {
                            return
                        }
                    }
                    speechObj.stopSpeech(true)
                    (speechObj.registry as AtomicBoolean).set(true)
                    coroutineScope.launchTask(Dispatchers.Default, SpeechInitTask(speechObj, coroutineScope, null))
                }
            }
        }
    }

    /**
     * Reads the lock flag, not the companion's recording flag. Whether the recorder is running
     * comes from isRecordingActive.
     */
    fun isRecording(): Boolean {
        return recordingFlag.get()
    }

    /**
     * Busy means preparing, no input surface, or the camera opening, reconfiguring or closing, and
     * a warning is shown in that case. The result is also false, without a warning, when the
     * camera is not ready.
     */
    fun canStartRecording(): Boolean {
        val busy = preparing.get() || inputSurface == null ||
                cameraController.opening.get() || cameraController.reconfiguring.get() || cameraController.closing.get()
        if (busy) {
            AppUtils.showWarning(context, 2131951858)
        }
        return !busy && cameraController.cameraReady.get()
    }

    /**
     * Locks the previous recording as well when the current one has only just started.
     */
    fun lockPreviousIfRecent(now: Long, elapsed: Long) {
        // Applies only within the first 30 s of a clip, and only if the previous stop was at most
        // lockDuration + 5 s ago. With lockDuration 60,000 and now 1,000,000, a stop at 935,000 or
        // later qualifies. splitFile is cleared first, so the previous clip is locked only once.
        if (elapsed < 30000L && lastStopTime >= now - preferences.lockDuration() - 5000L) {
            val file = splitFile
            if (file != null) {
                splitFile = null
                scope.launch(dispatchers) { lockPreviousTask(file) }
            }
        }
    }

    fun lockRecording() {
        // The previous clip is checked first; then updateLastCheck(true) flags the current one.
        if (isRecordingActive(false)) {
            val now = System.currentTimeMillis()
            lockPreviousIfRecent(now, now - recordStartTime)
            AppUtils.showToast(context, 2131951881)
            updateLastCheck(true)
        }
    }

    fun stopRecorderError(e: RuntimeException) {
        // The name is read before cleanupEmptyOutput, which may clear currentOutput.
        e.printStackTrace()
        val cam = currentOutput.get()?.name ?: ""
        cleanupEmptyOutput()
        val alertMessage = context.getString(2131952009, context.getString(2131951649), cam, context.getString(2131952475))
        AppUtils.showMessage(context, alertMessage)
        postStatusMessage(alertMessage)
        if (preferences.speechEnabled()) {
            scope.launch { speechController.speakState(RecordingEvent.REC_STOPPED_FAILED) }
        }
    }

    fun updateStorageText(context: Context, totalSize: Long, fileSizeLimit: Long) {
        val limitText = AppUtils.formatSize(context, fileSizeLimit)
        val s = AppUtils.formatSize(context, totalSize) + " / " + limitText
        // Posts only when the text differs from the current value, for example 850 MB / 1 GB.
        if (s != messageData.value) {
            messageData.postValue(s)
        }
    }

    /**
     * Adds whether the screen is in the background and, on API 29+, whether the record-audio app
     * op allows the process. In the foreground the screen shows the message now and any stored log
     * is dropped. In the background the message is stored with its time for startRecorder to
     * clear.
     */
    fun postStatusMessage(action: String) {
        val foreground = RecActivity.isForeground
        val inBackground = !foreground.get()
        var micAllowed = true
        if (Build.VERSION.SDK_INT >= 29) {
            val appOps = context.getSystemService("appops") as AppOpsManager
            if (AppOpsHelper.checkRecordAudio(appOps, android.os.Process.myUid(), context.packageName) != 0) {
                micAllowed = false
            }
        }
        val messageBuilder = "$action\n(in background: $inBackground, mic process allowed: $micAllowed)"
        if (foreground.get()) {
            lastLog = null
            lastLogTime = null
            val callback = activityCallback
            if (callback != null) {
                (callback.target as RecActivity).showMessage(messageBuilder)
            }
        } else {
            lastLogTime = System.currentTimeMillis()
            lastLog = messageBuilder
        }
    }

    /**
     * Registers the device callback with a null handler, so it runs on the main looper. Then the
     * Bluetooth SCO start is launched on the dispatcher.
     */
    fun startAudioMonitor() {
        if (preferences.audioEnabled() && preferences.audioDeviceMonitor) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == 0) {
                val audioManager: AudioManager? = try {
                    context.getSystemService("audio") as? AudioManager
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }
                audioManager?.registerAudioDeviceCallback(audioDeviceCallbackHolder.value as AudioDeviceCallback, null)
                scope.launch(dispatchers) { CommonUtils.startBluetoothSco(context) }
            }
        }
    }

    /** Starts a recording with the default arguments (user start). */
    fun startRecording(): StartRecResult = startRecorder()

    /**
     * Low battery while recording (DispatchReceiver kind 12): warns the user, at most every 15 s
     * (the receiver checks lastBatteryWarningTime).
     */
    fun onBatteryLow(silent: Boolean) {
        // The time is stored even when silent, so a silent call also restarts the warning
        // interval.
        lastBatteryWarningTime = System.currentTimeMillis()
        if (!silent) {
            AppUtils.showToast(context, 2131951884)
        }
    }

    /** Mute button of the recording screen: switches the microphone. */
    fun toggleMute() {
        toggleAudio()
    }

    /** Launches one of the compiled suspend lambdas of this package (Java SuspendLambda classes). */
    @Suppress("UNCHECKED_CAST")
    internal fun CoroutineScope.launchTask(context: CoroutineContext, task: Any): l0_2 {
        return launch(context, block = task as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Process-wide flags shared by every controller instance. active runs from a start request
     * until resetActiveState; recording is set only while the recorder runs.
     */
    companion object : RecordingState() {
        /** The companion under the name the Java callers use. */
        @JvmField
        val HELPER: RecordingState = this

        /** Set while a recording session was requested. */
        @JvmField
        val active = AtomicReference(false)

        /** Set while the recorder is actually running. */
        @JvmField
        val recording = AtomicReference(false)

        /**
         * With includeStarting false, only a running recorder counts. With true, a session whose
         * start or segment restart is still in progress also counts.
         */
        fun isRecordingActive(includeStarting: Boolean): Boolean {
            return recording.get() || (includeStarting && active.get())
        }

        @JvmStatic
        fun isRecording(includeStarting: Boolean): Boolean = isRecordingActive(includeStarting)

        /**
         * stopRecorder from Java with the callers' default-argument mask (a set bit = default):
         * bit 1 cancelTimer, bit 2 fromUser, bit 3 silent; fullStop is always the default (true).
         */
        @JvmStatic
        fun stopRecording(controller: RecordingController, cancelTimer: Boolean, fromUser: Boolean, silent: Boolean, mask: Int): StartRecResult {
            // With mask 6, cancelTimer and fromUser are forced to false and silent is used as
            // passed.
            return controller.stopRecorder(
                true,
                if (mask and 2 != 0) false else cancelTimer,
                if (mask and 4 != 0) false else fromUser,
                if (mask and 8 != 0) false else silent
            )
        }

        @JvmStatic
        fun stop(controller: RecordingController, cancelTimer: Boolean, fromUser: Boolean, silent: Boolean, mask: Int): StartRecResult {
            return stopRecording(controller, cancelTimer, fromUser, silent, mask)
        }

        /** startRecorder from Java with the callers' default-argument mask (bit 0 userStart, bit 1 fromUser, bit 2 retry). */
        @JvmStatic
        fun startRecording(controller: RecordingController, userStart: Boolean, fromUser: Boolean, retry: Boolean, mask: Int): StartRecResult {
            // Mask 7 gives startRecorder(true, false, false), the plain user start. Mask 0 passes
            // all three values as given.
            return controller.startRecorder(
                if (mask and 1 != 0) true else userStart,
                if (mask and 2 != 0) false else fromUser,
                if (mask and 4 != 0) false else retry
            )
        }

        fun createRecorder(context: Context): MediaRecorder {
            // API 31+ uses the MediaRecorder constructor that takes a context.
            return if (Build.VERSION.SDK_INT >= 31) {
                MediaRecorder(context)
            } else {
                MediaRecorder()
            }
        }

        fun isLowStorage(
            tempFile: StorageFile?,
            remainingBytes: Long,
            limit: Long,
            totalSize: Long
        ): Boolean {
            // A missing Temporary folder counts as not low, so deleteOldFiles returns true at
            // once. Otherwise storage is low with under 125829120 bytes free (including -1,
            // unknown) or when a nonzero limit is exceeded: 200 MiB free with a 1 GB limit and 1.1
            // GB used is low.
            if (tempFile == null) {
                return false
            }
            return remainingBytes < 125829120L || (limit != 0L && totalSize > limit)
        }
    }
}
