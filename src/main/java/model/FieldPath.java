/*
 * Represents a path as an array of segments, with value equality and lexicographic ordering.
 */
package model;

import java.util.Arrays;

/** A path of segments, compared segment by segment; also a target's collection path. */
public class FieldPath implements Comparable<FieldPath> {
    public final String[] segments;

    public FieldPath(String... segments) {
        // Cloned, so later changes to the caller's array do not alter the path.
        this.segments = segments.clone();
    }

    public String lastSegment() {
        // Throws on an empty path, since index -1 is out of bounds.
        return segments[segments.length - 1];
    }

    @Override
    public int compareTo(FieldPath other) {
        // Compares segment by segment, and a prefix sorts first: [a] comes before [a, b].
        return Arrays.compare(segments, other.segments);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPath && Arrays.equals(segments, ((FieldPath) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }
}
