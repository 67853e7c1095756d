/*
 * Gives the playlist one media-event dispatcher and one DRM-event dispatcher, each with its own
 * copy-on-write listener list, at window 0 with no period.
 */
package playback;

import drm.DrmEventDispatcher;
import java.util.concurrent.CopyOnWriteArrayList;
import source.EventDispatcher;

/** The playlist's sources; its dispatchers hold the playlist's listeners. */
public final class MediaSourceList {
    public final EventDispatcher eventDispatcher = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null, 0);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
}
