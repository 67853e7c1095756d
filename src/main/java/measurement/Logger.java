/*
 * Holds a log channel bound to the error priority.
 */
package measurement;

import android.util.Log;

public class Logger {
    public final LogChannel error = new LogChannel(Log.ERROR);
}
