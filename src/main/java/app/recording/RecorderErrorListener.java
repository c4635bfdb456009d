/*
 * Handles MediaRecorder errors for a RecordingController. It posts the two error codes as a status
 * message while recording is active, then stops recording in every case.
 */
package app.recording;

import android.media.MediaRecorder;
import kotlin.jvm.internal.Intrinsics;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public final RecordingController controller;

    public RecorderErrorListener(final RecordingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(final MediaRecorder mr, final int what, final int extra) {
        final RecordingController controller = this.controller;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        final RecordingState helper = RecordingController.HELPER;
        if (RecordingState.isActive(false)) {
            // For example, what 3 and extra 5 produce "Recorder error codes [3, 5]".
            controller.postStatusMessage("Recorder error codes [" + what + ", " + extra + "]");
        }
        RecordingController.stopRecording(controller, false, false, false, 15);
    }
}
