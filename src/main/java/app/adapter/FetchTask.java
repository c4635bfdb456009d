/*
 * Reads one configuration value for the owner's app id and hands it to a waiting caller through a
 * shared AtomicReference. kind 0 reads a string under instanceIdFlag, and any other kind reads an
 * int under limitFlag. Each path sets the reference and then calls notify while holding the
 * reference's monitor, so a caller waiting on that same reference wakes once the value is stored.
 */
package app.adapter;

import java.util.concurrent.atomic.AtomicReference;

public final class FetchTask implements Runnable {
    public final int kind;
    public final AtomicReference result;
    public final MeasurementImpl owner;

    public FetchTask(MeasurementImpl owner, AtomicReference atomicReference, int kind) {
        this.kind = kind;
        this.result = atomicReference;
        this.owner = owner;
    }

    private final void captureAppInstanceId() {
        synchronized (result) {
            try {
                AtomicReference atomicReference = result;
                AppContext context = ((AppContext) owner.context);
                atomicReference.set(context.config.getString(context.getAppInfo().getAppId(), ConfigKeys.instanceIdFlag));
            } finally {
                // notify sits in finally so a waiter still wakes if the lookup throws; the
                // reference then keeps whatever it held before.
                result.notify();
            }
        }
    }

    @Override
    public final void run() {
        // Only 0 is matched explicitly, so every other value, negative ones included, reads the
        // integer limit.
        switch (this.kind) {
            case 0:
                captureAppInstanceId();
                return;
            default:
                synchronized (this.result) {
                    try {
                        AtomicReference atomicReference = this.result;
                        MeasurementImpl measurement = this.owner;
                        atomicReference.set(((AppContext) measurement.context).config.getInt(((AppContext) measurement.context).getAppInfo().getAppId(), ConfigKeys.limitFlag));
                    } finally {
                        this.result.notify();
                    }
                }
        }
    }
}
