/*
 * Null-tolerant equality: two nulls are equal, null and non-null are not.
 */
package util;

import java.util.Objects;

public final class Util {
    private Util() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
