/*
 * An array-backed list that cannot be changed. Cloning the varargs array keeps later writes to the
 * caller's array from showing through.
 */
package collect;

import java.util.AbstractList;

/** A fixed list: changes throw UnsupportedOperationException. */
public final class ReadOnlyList<E> extends AbstractList<E> {
    private final Object[] items;

    @SafeVarargs
    public ReadOnlyList(E... items) {
        this.items = items.clone();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
