/*
 * Uses the same construction and build path as Api29Compat, reached through the API 30 type.
 */
package compat;

/** API 30's builder also keeps per-type insets; building is the same. */
public class Api30Compat extends Api29Compat {
    public Api30Compat() {
    }

    public Api30Compat(CompatState state) {
        super(state);
    }
}
