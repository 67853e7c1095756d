/*
 * A unique object, equal only to itself, that tells "not set" apart from any real value, null
 * included.
 */
package flow;

public final class Sentinels {
    /** Marks a value not set yet. */
    public static final Object UNSET = new Object();
}
