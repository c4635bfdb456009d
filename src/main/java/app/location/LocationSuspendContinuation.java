/*
 * Suspended state of LocationTracker.reverseGeocode. Label records where to resume and result
 * holds the value delivered on resume; location and service keep values across the suspension.
 */
package app.location;

import android.location.Location;

import continuations.BaseContinuation;
import coroutines.Continuation;

public final class LocationSuspendContinuation extends BaseContinuation {

    public int label;

    public Object result;

    public Location location;
    public LocationTracker service;

    public final LocationTracker owner;


    public LocationSuspendContinuation(LocationTracker locationService,
                                Continuation continuation) {
        super(continuation);
        this.owner = locationService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label tells reverseGeocode this is a resumption, so it reuses
        // this object rather than creating a new continuation.
        label |= Integer.MIN_VALUE;
        return LocationTracker.reverseGeocode(owner, null, this);
    }
}
