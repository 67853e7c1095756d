/*
 * Enum with one constant, DEFAULT.
 */
package serialization;

public enum PromotionRegister {
    DEFAULT
}
