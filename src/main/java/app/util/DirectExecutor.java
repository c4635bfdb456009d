/*
 * Runs each submitted task immediately on the calling thread, so execute returns only after it
 * finishes.
 */
package app.util;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
