/*
 * Takes one still through Camera2Controller.captureStill, saves it with the last known location
 * when an image came back, turns any throwable into a failure toast, and calls onFinish in every
 * case.
 */
package app.camera

import app.camera.util.StorageUtils
import com.quadelix.droiddashcam.R

internal suspend fun Camera2Controller.captureStillAndSave(
    onCapture: () -> Unit,
    onFinish: () -> Unit,
) {
    try {
        val image = Camera2Controller.captureStill(this, onCapture)
        image?.use {
            val lastLocation = frameRenderer?.overlayRenderer?.locationTracker?.lastLocation
            Camera2Controller.saveImage(this, it, lastLocation)
        }
    } catch (e: Throwable) {
        StorageUtils.showLongToast(context, R.string.save_photo_failed)
    }
    onFinish()
}
