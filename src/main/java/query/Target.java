/*
 * Bundles a query's collection path, or its collection group, with its filters and sort orders.
 */
package query;

import java.util.List;

import model.FieldPath;

/** A query: a collection path or, when set, a collection group, with its filters and order. */
public class Target {
    public final FieldPath path;
    /**
     * Null means a plain collection query on path.
     */
    public final String collectionGroup;
    public final List<Filter> filters;
    public final List<OrderBy> orderBys;

    public Target(FieldPath path, String collectionGroup, List<Filter> filters, List<OrderBy> orderBys) {
        this.path = path;
        this.collectionGroup = collectionGroup;
        this.filters = filters;
        this.orderBys = orderBys;
    }
}
