package app.recorder.ui;

import app.core.ActionResult;
import app.functions.ActionHandler;
import app.lang.Checks;
import app.lang.FactoryBase;
import app.recording.RecordingController;

/**
 * Stores a free-space text in the recorder's elapsedData; every index takes the same path.
 */
public final class FreeSpaceAction extends FactoryBase
implements ActionHandler {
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
                // Throws when the value is null, so elapsedData never receives null.
                Checks.checkParameter("freeSpace", lastResult);
                recorder.elapsedData.setValue(lastResult);
                return ActionResult.INSTANCE;
            }
            case 0: 
        }
        Checks.checkParameter("freeSpace", lastResult);
        recorder.elapsedData.setValue(lastResult);
        return ActionResult.INSTANCE;
    }
}
