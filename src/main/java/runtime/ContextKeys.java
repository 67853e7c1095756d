/*
 * Holds identity keys; JOB matches only this exact object.
 */
package runtime;

public final class ContextKeys {
    /** Key of a scope's coroutines.JobHandle. */
    public static final Object JOB = new Object();
}
