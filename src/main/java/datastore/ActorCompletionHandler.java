/*
 * A completion hook for an actor job. It first passes the cause to the callback, then empties the
 * queue held in the router's second slot. Each leftover message goes to the undelivered handler
 * with the same cause.
 */
package datastore;

import java.util.Queue;
import java.util.function.Consumer;

import app.events.EventRouter;

/** Run when an actor's job completes: reports the cause, then drains the router's channel (second). */
public final class ActorCompletionHandler implements Consumer<Throwable> {
    private final CompletionCallback callback;
    private final EventRouter router;
    private final UndeliveredHandler undelivered;

    public ActorCompletionHandler(CompletionCallback callback, EventRouter router, UndeliveredHandler undelivered, int tag) {
        this.callback = callback;
        this.router = router;
        this.undelivered = undelivered;
    }

    @Override
    public void accept(Throwable cause) {
        callback.onComplete(cause);
        Queue<?> channel = (Queue<?>) router.second;
        // The loop ends when poll returns null on an empty queue; messages added while it drains
        // are handed on too.
        for (Object message; (message = channel.poll()) != null; ) {
            undelivered.onUndelivered(message, cause);
        }
    }
}
