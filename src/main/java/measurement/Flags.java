/*
 * Keeps the names of enabled feature flags for a service and answers each lookup by plain
 * membership in that set.
 */
package measurement;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Feature flags; an instance is a service's settings and holds the names of the flags that are on. */
public final class Flags {
    public static final String ARRAY_VALUES = "array_values";

    /**
     * A concurrent key set, so flags can be switched on and queried from different threads.
     */
    public final Set<String> enabled = ConcurrentHashMap.newKeySet();

    // Flags are global here, so appId does not change the answer.
    public boolean isEnabled(String appId, String flag) {
        return enabled.contains(flag);
    }
}
