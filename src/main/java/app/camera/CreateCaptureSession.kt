/*
 * Suspends until a capture session exists for the given surfaces. SessionStateCallback receives
 * the builder and the continuation, and the call returns only once that continuation is resumed.
 * From API 28 the session is described by a SessionConfiguration with one OutputConfiguration per
 * surface and runs on the cameraLooperHelper executor. Earlier versions use the surface-list
 * overload with cameraHandler.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.os.Build
import android.view.Surface
import app.camera.util.CameraSupport
import kotlin.coroutines.suspendCoroutine

internal suspend fun Camera2Controller.createCaptureSession(
    cameraId: String,
    previewSurfaces: ArrayList<Surface>,
    device: CameraDevice,
    builder: CaptureRequest.Builder
) = suspendCoroutine<CameraCaptureSession> { continuation ->

    val sessionStateCallback = SessionStateCallback(builder, this@createCaptureSession, continuation)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // An id missing from the known camera ids belongs to a physical camera behind a logical one
        val cameraIds = (CameraSupport.cachedCameraIds ?: emptyList()) + (CameraSupport.fallbackCameraIds ?: emptyList())
        // Example: if cameraId "5" is in neither id list, every output is bound to physical camera
        // "5". An id found in a list leaves the outputs unbound.
        val bindNewOutputConfig = cameraId !in cameraIds

        // The target list is sized to the surface count before mapping.
        val configs = previewSurfaces.mapTo(ArrayList<OutputConfiguration>(previewSurfaces.count())) {
            val outputConfig = OutputConfiguration(it)
            if (bindNewOutputConfig) {
                outputConfig.setPhysicalCameraId(cameraId)
            }
            outputConfig
        }
        val executor = this@createCaptureSession.cameraLooperHelper!!
        val sessionConfig = SessionConfiguration(
            SessionConfiguration.SESSION_REGULAR,
            configs,
            executor,
            sessionStateCallback
        )
        device.createCaptureSession(sessionConfig)
    } else {
        device.createCaptureSession(
            previewSurfaces,
            sessionStateCallback,
            this@createCaptureSession.cameraHandler
        )
    }
}
