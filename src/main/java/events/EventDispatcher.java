/*
 * Holds the listener and its Handler together. ErrorRunnable reads the listener field to report
 * audio sink errors, and both fields are fixed at construction.
 */
package events;

import android.os.Handler;

/** A renderer's listener and the Handler its events are posted on (null: nobody is told). */
public final class EventDispatcher {
    public final Handler handler;
    public final Listener listener;

    public EventDispatcher(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public interface Listener {
        void onAudioSinkError(Exception error);

    }
}
