/*
 * Stores only a count of track groups, fixed at construction.
 */
package source;

/** The track groups of a period; only their count is used. */
public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
