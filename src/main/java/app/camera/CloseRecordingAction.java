/*
 * Zero-argument action with two modes, each of which clears one of the controller's stored surface
 * functions. Mode 1 clears secondarySurfaceFunction and stores a mode 0 copy as
 * primarySurfaceFunction. It also resets the surfaces when the activity is hidden and nothing is
 * opening, framing or starting. Mode 0 later clears primarySurfaceFunction and, if startRecording
 * was set, starts recording when the recording controller allows it.
 */
package app.camera;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.recording.RecorderCallback;
import app.recording.RecordingController;
import kotlin.jvm.internal.Lambda;

public final class CloseRecordingAction extends Lambda implements Function0 {

    public final int mode;
    public final CameraController controller;

    public final boolean startRecording;

    public CloseRecordingAction(CameraController controller, boolean startRecording, int mode) {
        super(0);
        this.mode = mode;
        this.controller = controller;
        this.startRecording = startRecording;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        CameraController cameraController = this.controller;
        boolean startRecording = this.startRecording;
        switch (mode) {
            case 0:
                cameraController.primarySurfaceFunction = null;
                // Recording starts only when startRecording is set, a status listener and
                // recording controller exist, and canStartRecording returns true.
                if (startRecording) {
                    RecorderCallback mediaLoader = cameraController.statusListener;
                    if (mediaLoader != null) {
                        RecordingController recordingController = (RecordingController) mediaLoader.value;
                        if (recordingController != null) {
                            if (recordingController.canStartRecording()) {
                                RecordingController.startRecording(recordingController, false, false, false, 31);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                cameraController.secondarySurfaceFunction = null;
                // The mode 0 action carries the same startRecording flag forward, so recording
                // begins only when that second action is invoked.
                cameraController.primarySurfaceFunction = new CloseRecordingAction(cameraController, startRecording, 0);
                // All four flags must be false for resetSurfaces(false) to run here. If any of
                // them is set, the surfaces are left untouched.
                if (!RecActivity.isVisible.get() && !cameraController.openInProgress.get() && !cameraController.isFrameReady.get() && !cameraController.isStarting.get()) {
                    cameraController.resetSurfaces(false);
                }
                return Unit.INSTANCE;
        }
    }
}
