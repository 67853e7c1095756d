/*
 * A single-method hook for the end of a job, used by ActorCompletionHandler.
 */
package datastore;

public interface CompletionCallback {
    /** cause is null when the job ended normally. */
    void onComplete(Throwable cause);
}
