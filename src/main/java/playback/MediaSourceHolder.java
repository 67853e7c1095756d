/*
 * Tracks one playlist source by its uid, with a mutable first window index and the list of period
 * ids taken from it.
 */
package playback;

import java.util.ArrayList;
import java.util.List;
import source.MediaPeriodId;

/** One source of the playlist: its uid, its first window index and its active period ids. */
public final class MediaSourceHolder {
    public final Object uid;
    public final List<MediaPeriodId> mediaPeriodIds = new ArrayList<>();
    public int firstWindowIndexInChild;

    public MediaSourceHolder(Object uid) {
        this.uid = uid;
    }
}
