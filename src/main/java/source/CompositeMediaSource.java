/*
 * Lets per-child dispatchers share this source's listener lists. Dispatchers created for a child
 * period write to the same copy-on-write lists, so listeners added here receive the child's events
 * tagged with that period.
 */
package source;

import drm.DrmEventDispatcher;
import java.util.concurrent.CopyOnWriteArrayList;

/** A source made of child sources; events of a child reach this source's listeners. */
public class CompositeMediaSource {
    public final EventDispatcher eventDispatcher = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null, 0);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

    public EventDispatcher createEventDispatcher(MediaPeriodId mediaPeriodId) {
        // The same list object, not a copy, so listeners added later reach both dispatchers.
        return new EventDispatcher(eventDispatcher.listenerAndHandlers, 0, mediaPeriodId, 0);
    }

    public DrmEventDispatcher createDrmEventDispatcher(MediaPeriodId mediaPeriodId) {
        return new DrmEventDispatcher(drmEventDispatcher.listenerAndHandlers, 0, mediaPeriodId);
    }

    /** Maps a child's period id into this source; null drops the event. */
    public MediaPeriodId mapMediaPeriodId(Object childId, MediaPeriodId mediaPeriodId) {
        // Returns the id unchanged, so no event is dropped here.
        return mediaPeriodId;
    }
}
