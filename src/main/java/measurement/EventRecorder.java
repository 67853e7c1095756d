/*
 * An in-memory store for measurement events and user properties. recordEvent appends an entry to a
 * copy-on-write list, optionally logging through the app's info channel. setSessionId keeps the
 * latest entry per property name in a concurrent map. logSessionEvent is recordEvent with logging
 * on and no parameter copy.
 */
package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the events logged and the latest value of each user property. */
public final class EventRecorder {
    public static final class Entry {
        public final String origin;
        public final String name;
        public final Object value;
        public final long time;

        Entry(String origin, String name, Object value, long time) {
            this.origin = origin;
            this.name = name;
            this.value = value;
            this.time = time;
        }
    }

    public final AppMeasurement app;
    public final List<Entry> events = new CopyOnWriteArrayList<>();
    public final Map<String, Entry> userProperties = new ConcurrentHashMap<>();

    public EventRecorder(AppMeasurement app) {
        this.app = app;
    }

    public void recordEvent(String origin, String name, Bundle params, boolean copyParams, boolean log, long time) {
        // A copy detaches the stored Bundle from the caller's later changes to it. A null params
        // stays null either way.
        Bundle value = copyParams && params != null ? new Bundle(params) : params;
        if (log) {
            app.logger.info.logValue(name, "Logging event, origin " + origin + ", name");
        }
        events.add(new Entry(origin, name, value, time));
    }

    public void setSessionId(long time, Object value, String origin, String name) {
        // A later call with the same name replaces the earlier entry.
        userProperties.put(name, new Entry(origin, name, value, time));
    }

    public void logSessionEvent(String origin, String name, Bundle params, long time) {
        recordEvent(origin, name, params, false, true, time);
    }
}
