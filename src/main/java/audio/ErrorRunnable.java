package audio;

import events.EventDispatcher;

/** Tells the dispatcher's listener of an error: kind 0 a sink error, other kinds a codec error. */
public final class ErrorRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final Exception error;
    private final int kind;

    public ErrorRunnable(EventDispatcher dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            dispatcher.listener.onAudioSinkError(error);
        } else {
            dispatcher.listener.onAudioCodecError(error);
        }
    }
}
