package app.recording

/** State of the recorder shown by the recording screen (first value of RecordingController.stateData). */
enum class RecorderState {
    /** Not recording. */
    IDLE,

    /** Recording. */
    RECORDING,

    /** The last start or recording failed (the message is the second value). */
    ERROR
}
