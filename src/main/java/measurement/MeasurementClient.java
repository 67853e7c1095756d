/*
 * Fans each logged event out to every registered listener in registration order; listeners are
 * added through zzf.
 */
package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's event source: each event logged here goes to every registered listener. */
public class MeasurementClient implements MeasurementListener {
    /**
     * Copy-on-write, so a listener added during a dispatch leaves the loop in progress undisturbed
     * and receives only later events.
     */
    private final List<MeasurementListener> listeners = new CopyOnWriteArrayList<>();

    public void zzf(MeasurementListener listener) {
        listeners.add(listener);
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        for (MeasurementListener listener : listeners) {
            listener.logEvent(origin, name, params);
        }
    }
}
