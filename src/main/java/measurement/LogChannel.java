/*
 * Wraps one android.util.Log priority so callers can log a plain message, or a value appended
 * after a colon, under one fixed tag.
 */
package measurement;

import android.util.Log;

/** One log level: writes each message straight to android.util.Log. */
public final class LogChannel {
    static final String TAG = "Measurement";
    private final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    /**
     * Example: value 5 with message "count" logs "count: 5".
     */
    public void logValue(Object value, String message) {
        logMessage(message + ": " + value);
    }

    public void logMessage(String message) {
        Log.println(priority, TAG, message);
    }

    public void log(String message) {
        logMessage(message);
    }
}
