/*
 * Packages one audio sink error so it can be handed to the dispatcher's listener later, on
 * whichever thread runs it.
 */
package audio;

import events.EventDispatcher;

/** Tells the dispatcher's listener of an audio sink error (kind 0, the only one in use). */
public final class ErrorRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final Exception error;

    public ErrorRunnable(EventDispatcher dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        // The dispatcher's listener must be non-null here, or this call throws
        // NullPointerException.
        dispatcher.listener.onAudioSinkError(error);
    }
}
