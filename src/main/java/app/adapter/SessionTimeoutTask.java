/*
 * Runs one of two session actions on the owner, chosen by kind. With kind 0 it stores
 * durationMillis as the session timeout in the owner's preferences and logs that value at debug
 * level. Any other kind calls reset(true, durationMillis) and then asks the remote service to
 * fetch.
 */
package app.adapter;

import Base.AppContextHolder;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionTimeoutTask implements Runnable {
    public final int kind; // 0 = timeout update, anything else = reset and refetch
    public final long durationMillis;
    public final MeasurementImpl owner;

    public SessionTimeoutTask(MeasurementImpl owner, long durationMillis, int kind) {
        this.kind = kind;
        this.durationMillis = durationMillis;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AppContextHolder owner = this.owner;
                SessionManager session = owner.getPreferences().sessionTimeout;
                long duration = this.durationMillis;
                session.set(duration);
                owner.getLogger().debug.log("Session timeout duration set", Long.valueOf(duration));
                break;
            }
            default: {
                MeasurementImpl output = this.owner;
                // The reset runs before the fetch, so the fetch is issued only after the owner has
                // been reset.
                output.reset(true, this.durationMillis);
                AppContext context = (AppContext) output.context;
                // The new AtomicReference is not kept, so nothing here reads what the fetch
                // stores.
                context.getRemoteService().fetch(new AtomicReference());
                break;
            }
        }
    }
}
