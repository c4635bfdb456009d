/*
 * Adapts the legacy Camera picture callback to a coroutine. It restarts the preview, which the
 * legacy API stops after a picture, then resumes with the bytes, or with an exception when data is
 * null.
 */
package app.camera

import android.hardware.Camera
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class PhotoCallback(
    private val camera: Any,
    private val continuation: Continuation<ByteArray?>
) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, pictureCallbackCamera: Camera?) {
        (camera as Camera).startPreview()
        if (data == null) {
            continuation.resumeWithException(Exception("Failed to take photo"))
        } else {
            continuation.resume(data)
        }
    }
}
