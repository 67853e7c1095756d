/*
 * Holds one session's state in atomic fields, so threads can read and update it without locks, and
 * decides expiry from the last activity time.
 */
package measurement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SessionTracker {
    public final AtomicBoolean sessionOpen = new AtomicBoolean();
    public final AtomicLong lastActivityTime = new AtomicLong();
    public final AtomicLong sessionId = new AtomicLong();
    public final AtomicReference<String> referrer = new AtomicReference<>();
    private final long timeoutMillis;

    public SessionTracker(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** True once more than the timeout has passed since the last activity. */
    public boolean isExpired(long now) {
        // The test is strictly greater: with a 1000 ms timeout and last activity at 5000, now 6000
        // is not expired but 6001 is.
        return now - lastActivityTime.get() > timeoutMillis;
    }
}
