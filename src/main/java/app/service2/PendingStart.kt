package app.service2

import android.content.Context
import app.recording.RecordingController
import com.quadelix.droiddashcam.service.RecorderService

/**
 * Put on the camera's primary surface slot by FontLoadCallback.updateRecordingState: when the
 * preview surface is ready, recording starts (and the recorder service, unless the start came
 * from it).
 */
class PendingStart(
    private val recorder: RecordingController,
    private val fromService: Boolean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        recorder.cameraController.primarySurfaceFunction = null
        if (recorder.canStartRecording()) {
            recorder.startRecorder()
            if (!fromService) {
                RecorderService.startRecorder(context)
            }
        }
    }
}
