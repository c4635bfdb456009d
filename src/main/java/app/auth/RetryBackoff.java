/*
 * Tracks failed responses and gates retries: recordResponse counts failures and sets the earliest
 * next attempt, isReady compares the current time against it, and computeDelay picks the wait.
 * These three and reset are synchronized on the instance. The constructor lazily creates the
 * shared Logger2 and Settings2 singletons.
 */
package app.auth;

import config.Settings2;
import logging.Logger2;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class RetryBackoff {
    public static final long DEFAULT_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
    public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

    public long nextAllowedTime;
    public int failureCount;
    public final Settings2 settings;

    public RetryBackoff() {
        if (Logger2.instance == null) {
            // Reading the pattern makes sure Settings2 is initialized first.
            final Pattern pattern = Settings2.pattern;
            Logger2.instance = new Logger2(4);
        }
        final Logger2 logger = Logger2.instance;
        if (Settings2.instance == null) {
            Settings2.instance = new Settings2(logger);
        }
        this.settings = Settings2.instance;
    }

    public final synchronized boolean isReady() {
        // nextAllowedTime is consulted only while failures are counted, so reset lifts a pending
        // wait without touching the stored time.
        if (failureCount != 0) {
            this.settings.clock.getClass();
            if (System.currentTimeMillis() <= nextAllowedTime) {
                return false;
            }
        }
        return true;
    }

    public final synchronized void reset() {
        failureCount = 0;
    }

    public final synchronized void recordResponse(final int status) {
        // 2xx, 401 and 404 count as settled and clear the failure count; any other code raises it,
        // then 429 or any 5xx waits at most 30 minutes while another code such as 403 waits 24
        // hours.
        if (status >= 200 && status < 300 || status == 401 || status == 404) {
            reset();
            return;
        }
        this.failureCount++;
        final long computeDelay = computeDelay(status);
        this.settings.clock.getClass();
        nextAllowedTime = System.currentTimeMillis() + computeDelay;
    }

    public final synchronized long computeDelay(final int status) {
        if (status == 429 || (status >= 500 && status < 600)) {
            // Uses the count after the increment: with 3 failures the delay is 8 plus a random 0
            // to 999, so 8 to 1007 milliseconds, capped at MAX_BACKOFF_MILLIS.
            final double pow = Math.pow(2.0, this.failureCount);
            this.settings.getClass();
            final long random = (long) (Math.random() * 1000);
            final double n = pow + random;
            final double min = Math.min(n, MAX_BACKOFF_MILLIS);
            return (long) min;
        } else {
            return DEFAULT_DELAY_MILLIS;
        }
    }
}
