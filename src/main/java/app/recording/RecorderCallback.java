package app.recording;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;

import java.util.List;

import app.camera.util.StorageUtils;

/**
 * Holder through which other parts reach the recording controller (kind 0, set by the controller
 * on the camera as its status listener: camera errors stop the recording) or the recording screen
 * (the controller's activityCallback). Kind 1 is the controller's AudioRecordingCallback: it posts
 * whether the system silences the microphone of the recording (micData).
 *
 * target, value and controller are one object under the names the callers read.
 */
public final class RecorderCallback extends AudioManager.AudioRecordingCallback {

    public final int kind;
    public final Object target;
    public final Object value;
    public final Object controller;

    public RecorderCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = target;
        this.controller = target;
    }

    /** The audio recording callback of controller. */
    public RecorderCallback(RecordingController controller) {
        this(controller, 1);
    }

    /** Stops a running recording and shows why (camera errors). */
    public void reportError(String message) {
        // Nothing happens when recording is inactive, so the message is dropped in that case.
        if (RecordingState.isActive(false)) {
            RecordingController recordingController = (RecordingController) this.value;
            // Stops before showing the message, so the user sees it after the recorder has been
            // halted.
            RecordingController.stopRecording(recordingController, false, false, false, 15);
            StorageUtils.showLongMessage(recordingController.context, message);
        }
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        if (kind != 1 || Build.VERSION.SDK_INT < 29) {
            return;
        }
        boolean silenced = false;
        for (AudioRecordingConfiguration config : configs) {
            if (config.isClientSilenced()) {
                silenced = true;
                break;
            }
        }
        ((RecordingController) this.target).micData.postValue(silenced);
    }
}
