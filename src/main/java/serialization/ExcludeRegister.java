/*
 * Enum with one constant, EXCLUDE.
 */
package serialization;

public enum ExcludeRegister {
    EXCLUDE
}
