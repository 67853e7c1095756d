/*
 * Receives one analytics event at a time, with its origin, name and parameters.
 */
package connector;

import android.os.Bundle;

public interface AnalyticsListener {
    void onEvent(String origin, String name, Bundle params);
}
