package app.recording

import app.camera.util.StorageUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/**
 * Timer of a recording session, launched by startRecorder for a user start (sessionJob). Twice a
 * second it posts the session time (statusData) and splits the recording into segments: when the
 * current file is lastCheckTime ms old (the segment length, preferences.lockDuration(), or sooner
 * after a lock) the recorder is stopped and started again on a new file; a failed restart is
 * retried by restartAfterError. Every 5 s the free space is checked: loop recording deletes the
 * oldest files to stay within the storage limit, otherwise the session stops when the space runs
 * out. The timer ends with the session (active cleared, or the job cancelled by a full stop).
 */
internal suspend fun RecordingController.runRecordingTimer() {
    refreshUsedSpace()
    var lastStorageCheck = System.currentTimeMillis()
    while (coroutineContext.isActive && RecordingController.active.get()) {
        delay(500L)
        // While a failed split is retried there is nothing to time.
        if (!RecordingController.recording.get()) {
            continue
        }
        val now = System.currentTimeMillis()
        if (sessionStartTime != 0L) {
            // The session time is the screen's caption (statusData, cleared on stop); elapsedData
            // holds the free-space text (FreeSpaceAction).
            statusData.postValue(StorageUtils.formatDuration(now - sessionStartTime))
        }
        val segmentLength = lastCheckTime
        if (segmentLength > 0L && now - recordStartTime >= segmentLength) {
            // The finished file counts towards the used space from now on.
            val finishedSize = outputSize()
            stopRecorder(false)
            adjustRemainingTime(true, finishedSize)
            if (startRecorder(false) == StartRecResult.FAILED_TRYING_AGAIN) {
                restartAfterError()
            }
            continue
        }
        if (now - lastStorageCheck >= 5000L) {
            lastStorageCheck = now
            updateRemainingTime()
            val outOfSpace = if (preferences.loopRecording()) {
                RecordingController.isLowStorage(tempFile, remainingBytes, preferences.storageLimit(), totalFileSize()) && !deleteOldFiles()
            } else {
                // 125829120 bytes = 120 MiB, the floor startRecorder and isLowStorage use.
                remainingBytes != -1L && remainingBytes < 125829120L
            }
            if (outOfSpace) {
                stopRecorder(true, true, false, false)
                showStorageNotification()
                // Error notification (id 201) and the "no memory" announcement.
                scope.launchTask(dispatchers, NoMemoryCoroutine(this, null))
            }
        }
    }
}
