/*
 * Two-step camera release, with each step run under the controller's lock. Mode 0 releases the
 * preview and posts a mode 1 copy of itself, with the same flags, to the main handler. Mode 1
 * stops the background and camera threads, releases the camera semaphore and clears isReleasing.
 * It then either restarts the camera or, if only registerAvailability is set, schedules
 * availability registration one second later.
 */
package app.camera;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class CameraStateTask implements Runnable {

    public final int mode;
    public final CameraController controller;

    public final boolean reopen;

    public final boolean startRecording;

    public final boolean registerAvailability;

    public CameraStateTask(CameraController controller, boolean reopen, boolean startRecording, boolean registerAvailability, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.reopen = reopen;
        this.startRecording = startRecording;
        this.registerAvailability = registerAvailability;
    }

    private final void stopThenReschedule() {
        CameraController cameraController = this.controller;
        boolean reopen = this.reopen;
        boolean startRecording = this.startRecording;
        boolean registerAvailability = this.registerAvailability;
        Intrinsics.checkNotNullParameter(cameraController, "this$0");
        synchronized (cameraController.lock) {
            cameraController.releasePreview();
            Handler handler = cameraController.mainHandler;
            // The second step runs as a separate main-handler message, so it starts only after
            // this synchronized block has returned.
            handler.post(new CameraStateTask(cameraController, reopen, startRecording, registerAvailability, 1));
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                stopThenReschedule();
                break;
            default:
                CameraController cameraController = this.controller;
                boolean reopen = this.reopen;
                boolean startRecording = this.startRecording;
                boolean registerAvailability = this.registerAvailability;
                Intrinsics.checkNotNullParameter(cameraController, "this$0");
                synchronized (cameraController.lock) {
                    cameraController.stopBackgroundThread();
                    cameraController.stopCameraThreads();
                    // The semaphore release and the isReleasing reset come before the branch
                    // below, so both happen whatever the flags are.
                    cameraController.cameraSemaphore.release();
                    cameraController.isReleasing.set(false);
                    // reopen takes precedence. With both reopen and registerAvailability true,
                    // only restartCamera runs and no availability callback is scheduled.
                    if (reopen) {
                        cameraController.restartCamera(startRecording);
                    } else if (registerAvailability) {
                        cameraController.mainHandler.postDelayed(new AvailabilityRegistrar(cameraController, 1), 1000L);
                    }
                }
        }
    }
}
