/*
 * Lookup of context elements by key, returning whatever element is stored under it.
 */
package context;

/** The elements a scope carries, looked up by key (for example runtime.ContextKeys.JOB). */
public interface CoroutineContext {
    Object get(Object key);
}
