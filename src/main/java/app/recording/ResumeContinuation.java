/*
 * Holds the suspended state of RecorderController.runTestRecording: the result, the label, and the
 * recorders, jobs, counter and controller kept across its suspension points. Resuming stores the
 * result, sets the top bit of label while keeping its lower bits, and re-enters runTestRecording
 * with this same object.
 */
package app.recording;

import android.media.MediaRecorder;

import coroutines.Continuation;
import continuations.ContinuationImpl;
import jvm.RecorderJob;

public final class ResumeContinuation extends ContinuationImpl
{
    public Object result;
    public RecorderJob primaryMr;
    public RecorderJob mr;
    public MediaRecorder recorder;
    public MediaRecorder secondRecorder;
    public int counter;
    public int label;
    public RecorderController controller2;
    public final RecorderController this$0;

    public ResumeContinuation(final RecorderController this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return RecorderController.runTestRecording(this.this$0, this);
    }
}
