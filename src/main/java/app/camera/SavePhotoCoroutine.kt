/*
 * Takes a picture through LegacyCamera.takePicture2 and saves the bytes as a JPEG with the
 * location read before capture. A null result saves nothing, a throwable shows a failure toast,
 * and onFinish always runs.
 */
package app.camera

import app.camera.util.StorageUtils
import com.quadelix.droiddashcam.R
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun LegacyCamera.savePhoto(
    onCapture: () -> Unit,
    onFinish: () -> Unit,
) {
    try {
        val overlayRenderer = frameRenderer?.overlayRenderer
        val lastLocation = overlayRenderer?.locationTracker?.lastLocation
        // takePicture2 may return the bytes directly or return the suspension marker and resume
        // the continuation later.
        val result = suspendCoroutineUninterceptedOrReturn<ByteArray?> { LegacyCamera.takePicture2(this, onCapture, it) }
        result?.apply {
            StorageUtils.sharedInstance.saveJpegPhoto(context, this, settings.cameraIdx, settings.videoOrientation, settings.getPhotoDocument(true), lastLocation, overlayRenderer)
        }
    } catch (e: Throwable) {
        StorageUtils.showLongToast(context, R.string.save_photo_failed)
    }
    onFinish()
}
