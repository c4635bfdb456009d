/*
 * Handler bound to a given looper that forwards every message to the controller's
 * handleCameraMessage.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

public final class ControllerHandler extends Handler {

    public final int mode;
    public final CameraController controller;

    public ControllerHandler(CameraController cameraController, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.controller = cameraController;
    }

    @Override
    public final void handleMessage(Message message) {
        // Mode 0 and every other mode take the same path, so the mode value has no effect on
        // dispatch.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(message, "msg");
                this.controller.handleCameraMessage(message);
                break;
            default:
                Intrinsics.checkNotNullParameter(message, "msg");
                this.controller.handleCameraMessage(message);
                break;
        }
    }
}
