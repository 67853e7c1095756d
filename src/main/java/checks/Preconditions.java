/*
 * Offers the null guard under the checkNotNull name by delegating to Checks.notNull.
 */
package checks;

public class Preconditions extends Checks {
    public static <T> T checkNotNull(T value) {
        return notNull(value);
    }
}
