/*
 * Declares the seek and timing queries a source answers: whether it can seek, its seek points for
 * a time, and position adjustments in microseconds.
 */
package segments;

import seeking.SeekMap;

/** Seek and timing values of a source. */
public interface SeekableSource {
    boolean isSeekable();

    SeekMap getSeekPoints(long seekTimeUs);

    long getAdjustedSeekUs(long positionUs, long seekUs);

    long getNearestSyncUs(long positionUs, long seekUs);

    long getSeekPosition(long positionUs, long seekUs);

    long getSkipUs(long positionUs, long seekUs);

    long getStartPositionUs();

    long adjustPosition(long positionUs);

    long getTimeScale(long timeUs);

    long getTimeScaleRatio(long a, long b);
}
