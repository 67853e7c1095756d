/*
 * Exposes the coroutine context that a scope carries.
 */
package coroutines;

import context.CoroutineContext;

public interface Scope {
    CoroutineContext context();
}
