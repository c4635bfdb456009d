/*
 * Resolves a flag's value. An explicit value wins; otherwise the result is the default or a value
 * read through the loader. On the main thread it only reads cachedValue. Off the main thread it
 * first reloads cachedValue for every flag in ConfigKeys.allFlags and then calls this flag's own
 * loader. flagLock is static, so cache writes and main-thread reads for all flags share one
 * monitor.
 */
package app.adapter;

import java.util.List;

public final class FlagCache {
    public final String flagName;
    public final Object defaultValue;
    public final ValueSupplier loader;
    public final Object instanceLock = new Object();
    public volatile Object cachedValue = null;
    public static final Object flagLock = new Object();

    public FlagCache(String flagName, Object defaultValue, ValueSupplier loader) {
        this.flagName = flagName;
        this.defaultValue = defaultValue;
        this.loader = loader;
    }

    public final Object resolve(Object value) {
        synchronized (this.instanceLock) {}
        // A non-null argument is returned unchanged, and lookup happens only for null.
        if (value != null) {
            return value;
        }
        // Without a config context, no loader runs and the default is returned.
        if (ConfigHolder.context == null) {
            return defaultValue;
        }
        synchronized (flagLock) {
            // Main-thread callers never run loaders; they get the last refreshed value, or
            // defaultValue if none has been stored.
            if (Threads.Logger2.isMainThread()) {
                return cachedValue == null ? defaultValue : cachedValue;
            }
        }

        // Refresh the cached value of every registered flag
        try {
            ((List<FlagCache>) ConfigKeys.allFlags).forEach(
                (cacheRoot) -> {
                    if (Threads.Logger2.isMainThread()) {
                        throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                    } else {
                        // A flag without a loader, or whose loader throws IllegalStateException,
                        // gets a null cachedValue, which main-thread reads turn into its default.
                        Object value2 = null;
                        try {
                            if (cacheRoot.loader != null) {
                                value2 = cacheRoot.loader.get();
                            }
                        } catch (IllegalStateException ignored) {

                        }
                        synchronized (flagLock) {
                            cacheRoot.cachedValue = value2;
                        }
                    }
                }
            );
        } catch (SecurityException ignored) {}
        // The result comes from a fresh loader call, not from cachedValue; IllegalStateException
        // or SecurityException falls through to defaultValue.
        if (loader == null) {
            return defaultValue;
        } else {
            try {
                return loader.get();
            } catch (IllegalStateException ignored) { } catch (SecurityException ignored) {}
        }
        return defaultValue;
    }
}
