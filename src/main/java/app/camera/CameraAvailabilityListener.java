package app.camera;

import android.hardware.camera2.CameraManager;

import callbacks.FontLoadCallback;
import app.recording.MediaLoader;
import app.recording.RecordingController;
import runtime.Checks;

public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
    public final CameraController controller;

    public CameraAvailabilityListener(CameraController cameraController) {
        this.controller = cameraController;
    }

    /**
     * Only reacts when the available id equals the configured camera index and a recording
     * controller is present.
     */
    @Override
    public final void onCameraAvailable(String str) {
        Checks.checkParameter("cameraId", str);
        super.onCameraAvailable(str);
        CameraController cameraController = this.controller;
        if (Checks.areEqual(str, cameraController.settings.getCameraIdx())) {
            MediaLoader mediaLoader = cameraController.statusListener;
            if (mediaLoader != null) {
                RecordingController recordingController = (RecordingController) mediaLoader.value;
                if (recordingController != null) {
                    // Passing false as the last argument is a fixed choice in this call.
                    FontLoadCallback.handleCameraAvailable(cameraController.context, cameraController, recordingController, false);
                }
            }
        }
    }
}
