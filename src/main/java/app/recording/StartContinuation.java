/*
 * Holds the suspended state of restartAfterDelay on a RecorderController. Resuming stores the
 * result, sets the top bit of label without touching its lower bits, and calls restartAfterDelay
 * again with this object.
 */
package app.recording;

import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class StartContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public RecorderController controller;
    public final RecorderController this$0;

    public StartContinuation(final RecorderController this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restartAfterDelay(this);
    }
}
