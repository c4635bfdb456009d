/*
 * Runnable that stores the flags for one camera close and passes them to closeCamera, with true
 * added as the fourth argument.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;

public final class RestartCameraTask implements Runnable {
    public final CameraController controller;

    public final boolean reopen;

    public final boolean retryLater;

    public final boolean startRecording;

    public final boolean registerAvailability;

    public RestartCameraTask(CameraController controller, boolean reopen, boolean retryLater, boolean startRecording, boolean registerAvailability) {
        this.controller = controller;
        this.reopen = reopen;
        this.retryLater = retryLater;
        this.startRecording = startRecording;
        this.registerAvailability = registerAvailability;
    }

    @Override
    public final void run() {
        CameraController cameraController = this.controller;
        Intrinsics.checkNotNullParameter(cameraController, "this$0");
        // reopen, retryLater, startRecording and registerAvailability are forwarded in that order,
        // with the fixed true placed between startRecording and registerAvailability.
        cameraController.closeCamera(this.reopen, this.retryLater, this.startRecording, true, this.registerAvailability);
    }
}
