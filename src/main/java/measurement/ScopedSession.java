/*
 * Checks that an AppMeasurement's parts exist before session work: the logger and events in one
 * step, the session tracker in another.
 */
package measurement;

/** Session work bound to one AppMeasurement. */
public final class ScopedSession {
    public final AppMeasurement app;

    public ScopedSession(AppMeasurement app) {
        this.app = app;
    }

    public void ensureInitialized() {
        AppMeasurement.requireLogger(app.logger);
        AppMeasurement.requireEvents(app.events);
    }

    public void ensureSessionValid() {
        AppMeasurement.requireSessionTracker(app.sessionTracker);
    }
}
