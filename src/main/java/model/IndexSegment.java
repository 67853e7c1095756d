/*
 * Pairs a field path with the kind of index entry kept for that field.
 */
package model;

/** One field of an index; kind 1 ascending, 2 descending, 3 array-contains. */
public class IndexSegment {
    public final FieldPath fieldPath;
    public final int kind;

    public IndexSegment(FieldPath fieldPath, int kind) {
        this.fieldPath = fieldPath;
        this.kind = kind;
    }
}
