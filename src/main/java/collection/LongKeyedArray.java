package collection;

import java.util.HashMap;

/** A map keyed by long. */
public class LongKeyedArray<V> extends HashMap<Long, V> {
}
