/*
 * Runnable that, in modes 0 and 1, registers the controller's openCallback as a
 * camera-availability callback delivered on the controller's main handler. Any other mode asks the
 * controller to schedule a day/night switch instead.
 */
package app.camera;

import kotlin.jvm.internal.Intrinsics;
import app.camera.util.CameraSupport;

public final class AvailabilityRegistrar implements Runnable {

    public final int mode;
    public final CameraController controller;

    public AvailabilityRegistrar(CameraController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        CameraController cameraController = this.controller;
        // Modes 0 and 1 do the same registration. CameraStateTask posts a mode 1 instance one
        // second after a release when no reopen is requested.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(cameraController, "$this_run");
                CameraSupport.getCameraManager(cameraController.context).registerAvailabilityCallback(cameraController.openCallback, cameraController.mainHandler);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(cameraController, "this$0");
                CameraSupport.getCameraManager(cameraController.context).registerAvailabilityCallback(cameraController.openCallback, cameraController.mainHandler);
                break;
            default:
                cameraController.scheduleDayNightSwitch();
        }
    }
}
