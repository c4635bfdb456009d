/*
 * Availability callback that acts only when the reported camera id equals the one stored in the
 * controller's settings. In that case it passes the recording controller held by the status
 * listener to FontLoadCallback.updateRecordingState, with false as the last argument.
 */
package app.camera;

import android.hardware.camera2.CameraManager;

import app.util2.FontLoadCallback;
import app.recording.RecorderCallback;
import app.recording.RecordingController;
import kotlin.jvm.internal.Intrinsics;

public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
    public final CameraController controller;

    public CameraAvailabilityListener(CameraController cameraController) {
        this.controller = cameraController;
    }

    @Override
    public final void onCameraAvailable(String str) {
        Intrinsics.checkNotNullParameter(str, "cameraId");
        super.onCameraAvailable(str);
        CameraController cameraController = this.controller;
        if (Intrinsics.areEqual(str, cameraController.settings.getCameraIdx())) {
            RecorderCallback mediaLoader = cameraController.statusListener;
            // The listener and its value may each be null, for example before a recording
            // controller is attached. Then nothing happens.
            if (mediaLoader != null) {
                RecordingController recordingController = (RecordingController) mediaLoader.value;
                if (recordingController != null) {
                    FontLoadCallback.updateRecordingState(cameraController.context, cameraController, recordingController, false);
                }
            }
        }
    }
}
