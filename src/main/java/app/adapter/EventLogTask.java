/*
 * Captures one event's name, origin, time, parameters and flags so that the owner's logEvent call
 * can run later, whenever this Runnable is run.
 */
package app.adapter;

import android.os.Bundle;

public final class EventLogTask implements Runnable {
    public final String name;
    public final String origin;
    public final long timestampMillis;
    public final Bundle params;
    public final boolean authenticated;
    public final boolean internal;
    public final boolean realtime;
    public final String tag;
    public final MeasurementImpl owner;

    public EventLogTask(MeasurementImpl owner, String name, String origin, long timestampMillis, Bundle params, boolean authenticated, boolean internal, boolean realtime) {
        this.name = name;
        this.origin = origin;
        this.timestampMillis = timestampMillis;
        this.params = params;
        this.authenticated = authenticated;
        this.internal = internal;
        this.realtime = realtime;
        // Tasks built through this constructor always carry a null tag, so run passes null as the
        // tag argument of logEvent.
        this.tag = null;
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean realtime = this.realtime;
        String tag = this.tag;
        // Passes every captured field in logEvent's parameter order; params is the same Bundle
        // given to the constructor, not a copy.
        owner.logEvent(name, origin, timestampMillis, this.params, authenticated, internal, realtime, tag);
    }
}
