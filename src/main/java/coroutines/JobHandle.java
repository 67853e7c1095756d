/*
 * A one-shot completion signal. Handlers collect in a list until complete swaps that list for
 * null. From then on, the null list marks the job as done, and any new handler runs at once with
 * the stored cause.
 */
package coroutines;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A job that runs its completion handlers, with the cause, once it completes. */
public class JobHandle {
    private List<Consumer<Throwable>> handlers = new ArrayList<>();
    private Throwable cause;

    /** A handler added after completion runs at once. */
    public void invokeOnCompletion(Consumer<Throwable> handler) {
        synchronized (this) {
            if (handlers != null) {
                handlers.add(handler);
                return;
            }
        }
        // Runs outside the lock, on the caller's thread, so a handler cannot hold up other threads
        // using the job.
        handler.accept(cause);
    }

    /** Completes the job; a null cause is a normal end. Later calls do nothing. */
    public void complete(Throwable cause) {
        List<Consumer<Throwable>> pending;
        synchronized (this) {
            if (handlers == null) {
                return;
            }
            pending = handlers;
            // Nulling the list under the lock is what makes later complete calls return early and
            // later handlers run at once.
            handlers = null;
            this.cause = cause;
        }
        // Handlers run in the order they were registered, on the completing thread, after the lock
        // is released.
        for (Consumer<Throwable> handler : pending) {
            handler.accept(cause);
        }
    }
}
