/*
 * Binds a service to a named preferences file and opens that file on demand through the stored
 * context.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

/** The service's settings file in the app's shared preferences. */
public final class PersistedConfig {
    public final MeasurementService service;
    private final Context context;
    private final String name;

    public PersistedConfig(MeasurementService service, Context context, String name) {
        this.service = service;
        this.context = context;
        this.name = name;
    }

    public SharedPreferences getPreferences() {
        // MODE_PRIVATE restricts the file to the calling app; each call asks the context again
        // instead of caching the instance.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
