/*
 * Callback that receives an event's origin, name and parameter bundle.
 */
package measurement;

import android.os.Bundle;

public interface MeasurementListener {
    void logEvent(String origin, String name, Bundle params);
}
