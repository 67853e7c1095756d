/*
 * The central measurement object. It owns the clock, a session tracker, the event recorder, an
 * enabled flag and one worker thread. It also offers static checks that its parts are initialized.
 * EventRecorder keeps a back reference to this object and reaches the logger through it.
 */
package measurement;

import android.os.HandlerThread;

import java.nio.charset.StandardCharsets;
import java.time.Clock;

public class AppMeasurement extends MeasurementService {
    public final Clock clock = Clock.systemUTC();
    public final SessionTracker sessionTracker = new SessionTracker(30 * 60 * 1000L);
    /**
     * Passing this from a field initializer hands the recorder an object whose later fields, such
     * as enabled and executor, are still unset. The EventRecorder constructor only stores the
     * reference.
     */
    public final EventRecorder events = new EventRecorder(this);
    public volatile boolean enabled = true;
    private final Worker executor = new Worker();

    public boolean isEnabled() {
        return enabled;
    }

    public Worker getExecutor() {
        return executor;
    }

    /** Logs the bytes as UTF-8 text at the given android.util.Log level, with the error if any. */
    public void logMessage(int level, Throwable error, byte[] message) {
        // A null message is logged as an empty string.
        String text = message == null ? "" : new String(message, StandardCharsets.UTF_8);
        LogChannel channel = new LogChannel(level);
        if (error == null) {
            channel.logMessage(text);
        } else {
            channel.logValue(error, text);
        }
    }

    public static void requireSessionTracker(SessionTracker tracker) {
        checkInitialized(tracker);
    }

    public static void requireLogger(DiagnosticsLogger logger) {
        checkInitialized(logger);
    }

    public static void requireEvents(EventRecorder events) {
        checkInitialized(events);
    }

    /** Background thread for measurement work; start() does nothing once it has started. */
    public static final class Worker extends HandlerThread {
        Worker() {
            super("measurement");
        }

        @Override
        public synchronized void start() {
            // Thread.start throws IllegalThreadStateException on a thread that has already
            // started. Checking for NEW inside this synchronized method avoids that, even when
            // calls race.
            if (getState() == State.NEW) {
                super.start();
            }
        }
    }
}
