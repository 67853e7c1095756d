/*
 * Compares two enum ordinals for equality as plain ints.
 */
package enums;

public final class Ordinals {
    public static boolean equal(int a, int b) {
        return a == b;
    }
}
