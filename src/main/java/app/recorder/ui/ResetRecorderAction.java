/*
 * No-argument action that clears the camera controller's primary surface function. It then starts
 * recording if allowed for index 0, or schedules the location job for any other index given at
 * construction.
 */
package app.recorder.ui;

import com.quadelix.droiddashcam.ui.rec.RecActivity;

import app.camera.CameraController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetRecorderAction extends Lambda
implements Function0 {
    public final RecActivity activity;
    public final CameraController controller;
    public final int index;

    public ResetRecorderAction(CameraController cameraController, RecActivity recActivity, int n) {
        super(0);
        this.index = n;
        this.controller = cameraController;
        this.activity = recActivity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            default: {
                // The surface function is cleared before the follow-up call in both branches. The
                // controller is assumed non-null here, unlike in RecActionLambda.
                controller.primarySurfaceFunction = null;
                String cameraRestartedFromSelector = RecActivity.EXTRA_FROM_OTHER_SCREEN;
                activity.scheduleLocationJob();
                return Unit.INSTANCE;
            }
            case 0: 
        }
        controller.primarySurfaceFunction = null;
        String cameraRestartedFromSelector = RecActivity.EXTRA_FROM_OTHER_SCREEN;
        activity.startRecordingIfAllowed();
        return Unit.INSTANCE;
    }
}
