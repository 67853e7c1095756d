/*
 * Filters measurement events by name. Only names found in the set in the router's subject slot
 * reach the AnalyticsListener in its first slot, with origin and parameters passed through
 * unchanged.
 */
package listeners;

import android.os.Bundle;

import java.util.Set;

import app.events.EventRouter;
import connector.AnalyticsListener;
import measurement.MeasurementListener;

/** Passes the SDK's events whose names are in router.subject on to the router's listener (first). */
public final class EventListenerAdapter implements MeasurementListener {
    private final EventRouter router;

    public EventListenerAdapter(EventRouter router) {
        this.router = router;
    }

    @Override
    public void logEvent(String origin, String name, Bundle params) {
        // The set is consulted on every event, so any change to it affects the very next event.
        if (((Set<?>) router.subject).contains(name)) {
            ((AnalyticsListener) router.first).onEvent(origin, name, params);
        }
    }
}
