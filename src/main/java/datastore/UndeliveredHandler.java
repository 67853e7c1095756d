/*
 * A shared forwarder for unprocessed messages. The volatile target may be swapped from any thread,
 * and messages that arrive while it is null are dropped.
 */
package datastore;

import java.util.function.BiConsumer;

/** Takes messages an actor never processed, with the cause, and hands each to target when set. */
public final class UndeliveredHandler {
    public static final UndeliveredHandler INSTANCE = new UndeliveredHandler();

    public volatile BiConsumer<Object, Throwable> target;

    public void onUndelivered(Object message, Throwable cause) {
        // The volatile field is read once, so the null check and the call use the same target.
        BiConsumer<Object, Throwable> next = target;
        if (next != null) {
            next.accept(message, cause);
        }
    }
}
