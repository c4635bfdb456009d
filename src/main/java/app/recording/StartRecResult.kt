package app.recording

/** Result of RecordingController.startRecorder / stopRecorder. */
enum class StartRecResult {
    /** Done (or nothing to do). */
    GOOD,

    /** Refused: a condition (permission, storage, battery, timing) is not met. */
    CONDITIONS_NOT_GOOD,

    /** The start failed and is being tried again. */
    FAILED_TRYING_AGAIN
}
