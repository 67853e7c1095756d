/*
 * The common build contract shared by the API-level insets holders.
 */
package compat;

/** Builds window insets state from what it was given. */
public interface CompatHolder {
    CompatState build();
}
