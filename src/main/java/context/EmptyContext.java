/*
 * A shared context with no elements, so every lookup returns null.
 */
package context;

public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public Object get(Object key) {
        return null;
    }
}
