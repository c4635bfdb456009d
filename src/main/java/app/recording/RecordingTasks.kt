package app.recording

import android.content.Context
import android.media.AudioManager
import android.os.Build
import app.camera.util.ClipItem
import app.camera.util.StorageUtils

/**
 * LockFileTask: the clip [original] was moved into the [locked] folder when it stopped; its GPX
 * track follows it there.
 */
internal fun RecordingController.lockFileTask(original: ClipItem, locked: ClipItem) {
    StorageUtils.documentFileFromUri(context, original.gpxUri, original.parentUri)?.moveTo(context, locked)
}

/**
 * LockPreviousTask: locks the clip recorded just before the current one (a lock right after a
 * split): the clip and its GPX track move into the Locked folder.
 */
internal fun RecordingController.lockPreviousTask(previous: ClipItem) {
    val locked = lockedFile ?: return
    previous.moveTo(context, locked)
    StorageUtils.documentFileFromUri(context, previous.gpxUri, previous.parentUri)?.moveTo(context, locked)
}

/**
 * AudioDeviceStopTask: resets the communication audio route the recording set for a Bluetooth
 * microphone. From API 31 the communication device is cleared when it is a Bluetooth SCO (7) or
 * BLE headset (26); older versions stop SCO. Failures are printed only.
 */
internal fun RecordingController.audioDeviceStopTask() {
    val audioManager = try {
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    } ?: return
    try {
        if (Build.VERSION.SDK_INT >= 31) {
            if (audioManager.communicationDevice?.type in listOf(26, 7)) {
                audioManager.clearCommunicationDevice()
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.stopBluetoothSco()
        }
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}
