package app.recorder.ui

import app.recording.RecorderState
import app.recording.RecordingController

/**
 * Follows the recorder state for the recording screen's view model (RecResultCallback 0 starts it
 * after a new record folder was picked; kind 1 is the only kind built): once the recorder is idle
 * it takes up the folders from the preferences again, so the next recording goes to the new one.
 */
class RecorderStateHandler(private val controller: RecordingController, private val kind: Int) : (RecorderState?) -> Unit {
    override fun invoke(state: RecorderState?) {
        if (state == RecorderState.IDLE) {
            controller.resolveDirectories()
        }
    }
}

/** Maps the recorder's status pair to its state (kind 1 is the only kind built). */
class StateMapper(private val kind: Int) : (Pair<RecorderState, String?>?) -> RecorderState? {
    override fun invoke(status: Pair<RecorderState, String?>?): RecorderState? = status?.first
}
