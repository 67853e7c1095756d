/*
 * Identifies a period by its uid and window sequence number, with value equality so ids can serve
 * as map keys.
 */
package source;

import java.util.Objects;

/** Identifies a period of a window; compared by value. */
public final class MediaPeriodId {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public MediaPeriodId(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    /**
     * Keeps the window sequence number, replaces only the uid and returns a new id.
     */
    public MediaPeriodId copyWithPeriodUid(Object newPeriodUid) {
        return new MediaPeriodId(newPeriodUid, windowSequenceNumber);
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals makes two null uids match.
        return o instanceof MediaPeriodId
                && Objects.equals(periodUid, ((MediaPeriodId) o).periodUid)
                && windowSequenceNumber == ((MediaPeriodId) o).windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, windowSequenceNumber);
    }
}
