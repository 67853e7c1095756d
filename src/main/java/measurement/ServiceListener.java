/*
 * Callback receiving a log message as raw bytes, with its tag, level, error and extras.
 */
package measurement;

import java.util.Map;

public interface ServiceListener {
    void logMessage(String tag, int level, Throwable error, byte[] message, Map extras);
}
