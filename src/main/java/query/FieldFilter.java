/*
 * Represents a filter that compares one field with a value by an operator, and tells whether that
 * operator is an inequality.
 */
package query;

import java.util.EnumSet;
import java.util.Set;

import model.FieldPath;

public class FieldFilter implements Filter {
    /**
     * Operators outside this set are not inequalities; NOT_EQUAL and NOT_IN are included.
     */
    private static final Set<Operator> INEQUALITIES = EnumSet.of(Operator.LESS_THAN, Operator.LESS_THAN_OR_EQUAL,
            Operator.GREATER_THAN, Operator.GREATER_THAN_OR_EQUAL, Operator.NOT_EQUAL, Operator.NOT_IN);

    public final FieldPath field;
    public final Operator operator;
    public final Object value;

    public FieldFilter(FieldPath field, Operator operator, Object value) {
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public boolean isInequality() {
        return INEQUALITIES.contains(operator);
    }
}
