/*
 * Pairs a field path with a sort direction for a query.
 */
package query;

import model.FieldPath;

/** direction 1 ascending, 2 descending. */
public class OrderBy {
    public final FieldPath field;
    public final int direction;

    public OrderBy(FieldPath field, int direction) {
        this.field = field;
        this.direction = direction;
    }
}
