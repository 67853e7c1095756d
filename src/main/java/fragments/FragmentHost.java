package fragments;

import android.util.Log;

import app.events.EventRouter;

public class FragmentHost {
    public final EventRouter store = new EventRouter(4);

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
