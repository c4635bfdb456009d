/*
 * Acts as a screenless trampoline that picks start or stop from the launching intent's action,
 * falling back to toggling the current recording state. It sends one command to RecorderService,
 * then finishes at once.
 */
package com.quadelix.droiddashcam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadelix.droiddashcam.service.RecorderService;

import kotlin.text.StringsKt;

import app.recording.RecordingController;
import app.recording.RecordingState;

public final class ActivityStartRecording extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean start = true;

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // The substring match is case-sensitive and START_RECORDING is tested first, so an
                // action containing both words starts recording. Any other action gives null.
                Boolean fromAction = StringsKt.contains(action, "START_RECORDING", false) ? Boolean.TRUE :
                        (StringsKt.contains(action, "STOP_RECORDING", false) ? Boolean.FALSE : null);
                if (fromAction != null) {
                    start = fromAction;
                } else {
                    RecordingState state = RecordingController.HELPER;
                    // With no intent, no action or no matching word, this toggles: it starts only
                    // when recording is not active.
                    start = !RecordingState.isActive(false);
                }
            } else {
                RecordingState state = RecordingController.HELPER;
                start = !RecordingState.isActive(false);
            }
        } else {
            RecordingState state = RecordingController.HELPER;
            start = !RecordingState.isActive(false);
        }

        if (start) {
            RecorderService.Companion.sendRecordingCommand(this, true, false, 4);
        } else {
            RecorderService.Companion.sendRecordingCommand(this, false, true, 2);
        }

        finish();
    }
}
