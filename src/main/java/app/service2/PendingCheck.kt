package app.service2

import android.content.Context
import app.camera.CameraController
import app.recording.RecordingController
import app.util2.FontLoadCallback

/**
 * Put on the camera's secondary slot by FontLoadCallback.updateRecordingState while the camera
 * restarts: once it is open, the same start check runs again.
 */
class PendingCheck(
    private val context: Context,
    private val camera: CameraController,
    private val recorder: RecordingController,
    private val fromService: Boolean
) : () -> Unit {
    override fun invoke() {
        camera.secondarySurfaceFunction = null
        FontLoadCallback.updateRecordingState(context, camera, recorder, fromService)
    }
}
