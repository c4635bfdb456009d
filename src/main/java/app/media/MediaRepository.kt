package app.media

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.recording.RecordingController
import app.recording.model.AppPreferences
import app.util2.FontLoadCallback
import kotlinx.coroutines.Job

/**
 * Process-wide recording state (one per process, kept by App): the recording and lock flags and the
 * last location, observed by the overlay, the recording screen and the videos screen. The overlay's
 * buttons reach the recording controller through [controllerCallback], which the controller sets
 * while it exists.
 */
class MediaRepository(val context: Context) {

    /** True while a recording session runs (posted by RecordingController). */
    @JvmField
    val recordingState = MutableLiveData(false)

    /** True while the current recording is locked (protected from loop deletion). */
    @JvmField
    val lockedState = MutableLiveData(false)

    /** Last known location, for the speed/location line of the overlay. */
    @JvmField
    val location = MutableLiveData<Location?>()

    /** The recording controller while it exists; cleared when it closes. */
    @JvmField
    var controllerCallback: RecordingController? = null

    // Names the overlay uses for the same three values.
    val zData: LiveData<Boolean> get() = recordingState
    val yData: LiveData<Boolean> get() = lockedState
    val bData: LiveData<Location?> get() = location

    /** True while the current recording is locked. */
    fun isRunning(): Boolean = lockedState.value == true

    /** Locks the current recording (overlay lock button). */
    fun start() {
        controllerCallback?.lockRecording()
    }

    /** Unlocks the current recording (overlay lock button). */
    fun stop() {
        val controller = controllerCallback ?: return
        controller.stopPending.set(false)
        controller.setRecordingFlag(false)
    }

    /** Toggles the microphone (overlay switch button). */
    fun reset() {
        controllerCallback?.toggleAudio()
    }

    /** A photo can be taken while the camera preview runs. */
    fun isReady(): Boolean {
        val camera = controllerCallback?.cameraController ?: return false
        return camera.isPreviewing.get() && camera.isPreviewRunning()
    }

    /**
     * Takes a photo with the running camera; [onFinish] runs once the photo is saved or failed.
     * Returns null when no camera is there.
     */
    fun capture(onFinish: () -> Unit): Job? {
        val camera = controllerCallback?.cameraController ?: return null
        return camera.startSession(onFinish, {})
    }

    /** Path of the file being recorded now, or null. */
    fun getCurrentFilePath(): String? = controllerCallback?.currentOutput?.get()?.uri?.path
}

/**
 * Called when the videos screen is left: shows the floating recording window if the user allows
 * it (the videos screen then stops covering the recorder).
 */
fun save(context: Context, preferences: AppPreferences, repository: MediaRepository): Boolean =
    FontLoadCallback.showOverlayIfAllowed(context, preferences, repository)

/** Called when the videos screen comes back: hides the floating recording window. */
fun load(context: Context) {
    FontLoadCallback.hideOverlay(context)
}
