/*
 * A plain HashMap under its own type name; it adds no behavior.
 */
package collection;

import java.util.HashMap;

public class HashedMap<K, V> extends HashMap<K, V> {
}
