/*
 * The two storage kinds that a consent value can apply to.
 */
package measurement;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
