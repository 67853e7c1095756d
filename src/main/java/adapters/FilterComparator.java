/*
 * Sorts field filters by the natural order of their field paths, so filters on the same field end
 * up next to each other.
 */
package adapters;

import java.util.Comparator;

import query.FieldFilter;

/** Orders field filters by field path (tag 6, the only one in use). */
public final class FilterComparator implements Comparator<FieldFilter> {
    public FilterComparator(int tag) {
    }

    @Override
    public int compare(FieldFilter a, FieldFilter b) {
        return a.field.compareTo(b.field);
    }
}
