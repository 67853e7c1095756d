/*
 * Argument guards that return their input, so a check can wrap an expression in place. Null throws
 * NullPointerException, and notEmpty also rejects a zero-length string with
 * IllegalArgumentException.
 */
package checks;

public class Checks {
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static String notEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("String is null or empty");
        }
        return value;
    }
}
