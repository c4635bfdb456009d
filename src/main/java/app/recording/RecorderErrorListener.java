package app.recording;

import android.media.MediaRecorder;
import jvm.Checks;

/**
 * Forwards MediaRecorder errors to the controller: reports the codes only while recording is
 * active, then always stops.
 */
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public final RecorderController controller;

    public RecorderErrorListener(final RecorderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(final MediaRecorder mr, final int what, final int extra) {
        final RecorderController controller = this.controller;
        Checks.checkNotNullParameter("this$0", controller);
        final RecordingState helper = RecorderController.HELPER;
        // The status message is posted only while a recording is active, but the stop below runs
        // in every case.
        if (RecordingState.isActive(false)) {
            controller.postStatusMessage("Recorder error codes [" + what + ", " + extra + "]");
        }
        // The trailing 15 and the false flags are passed as they stand to the default-argument
        // overload.
        RecorderController.stopRecording$default(controller, false, false, false, 15);
    }
}
