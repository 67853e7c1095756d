/*
 * Adds an info-level LogChannel on top of the base Logger.
 */
package measurement;

import android.util.Log;

public class DiagnosticsLogger extends Logger {
    public final LogChannel info = new LogChannel(Log.INFO);
}
