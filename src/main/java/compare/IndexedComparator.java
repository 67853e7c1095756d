/*
 * Picks its ordering by tag. Tag 2 compares BaseUrls by priority, so lower values sort first. Any
 * other tag throws on its first comparison.
 */
package compare;

import dash.BaseUrl;
import java.util.Comparator;

/** A comparator chosen by tag: 2 orders BaseUrls by ascending priority. */
public final class IndexedComparator implements Comparator<Object> {
    private final int tag;

    public IndexedComparator(int tag) {
        this.tag = tag;
    }

    @Override
    public int compare(Object a, Object b) {
        if (tag == 2) {
            return Integer.compare(((BaseUrl) a).priority, ((BaseUrl) b).priority);
        }
        throw new UnsupportedOperationException("comparator tag " + tag);
    }
}
