/*
 * Marker type for query filters, with no methods.
 */
package query;

public interface Filter {
}
