/*
 * Single-argument callback that stores a received free-space string into the recording
 * controller's elapsedData holder. Both branches of the index switch do the same thing, so the
 * index given at construction does not change the outcome.
 */
package app.recorder.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.recording.RecordingController;

public final class FreeSpaceAction extends Lambda
implements Function1 {
    public final int index;
    public final RecordingController recorder;

    public FreeSpaceAction(RecordingController recordingController, int n) {
        super(1);
        this.index = n;
        this.recorder = recordingController;
    }

    @Override
    public final Object invoke(Object object) {
        String lastResult = (String)object;
        switch (index) {
            default: {
                // Throws if the callback is given null, so elapsedData never receives a null value
                // from here.
                Intrinsics.checkNotNullParameter(lastResult, "freeSpace");
                recorder.elapsedData.setValue(lastResult);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        Intrinsics.checkNotNullParameter(lastResult, "freeSpace");
        recorder.elapsedData.setValue(lastResult);
        return Unit.INSTANCE;
    }
}
