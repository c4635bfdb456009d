/*
 * Suspended state of GpxWriter.closeFile. On resume it stores the incoming result, flags label
 * with the sign bit and calls closeFile again with itself so the call continues from its saved
 * label.
 */
package app.location;

import continuations.BaseContinuation;
import coroutines.Continuation;
import flows.Flow;

public final class LocationSuspendState extends BaseContinuation {

    public LocationSuspendState(GpxWriter loggingHandler,
                              Continuation continuation) {
        super(continuation);
        this.owner = loggingHandler;
    }

    public int label;
    public Object result;
    public Flow locationFlow;

    public final GpxWriter owner;

    public GpxWriter collector;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return GpxWriter.closeFile(owner,this);
    }
}
