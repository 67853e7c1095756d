/*
 * Owns a store router whose third slot holds this host's RetainedState, and reports whether
 * FragmentManager logging is on at a given level.
 */
package fragments;

import android.util.Log;

import app.events.EventRouter;

public class FragmentHost {
    public final EventRouter store = new EventRouter(4);

    {
        // The host holds the retained state that its store drops retained fragments from.
        store.third = new RetainedState();
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
