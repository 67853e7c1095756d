/*
 * Naming policy with a single default constant.
 */
package naming;

public enum FieldNaming {
    DEFAULT
}
