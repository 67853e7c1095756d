/*
 * Delivers each load event to every listener by posting a task to that listener's Handler, so
 * callbacks run on the listener's thread rather than the caller's. Each event method passes along
 * this dispatcher's window index and period id, which stay fixed for its life. The listener list
 * may be shared with other dispatchers.
 */
package source;

import android.os.Handler;
import android.util.Pair;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Posts load events to each registered listener on its Handler, for one window and period. */
public final class EventDispatcher {
    /**
     * Copy-on-write pairs of Handler and listener; each dispatch iterates over a snapshot, so
     * adding a listener during a dispatch is allowed.
     */
    public final CopyOnWriteArrayList<Pair<Handler, MediaSourceEventListener>> listenerAndHandlers;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    /** The media time offset is accepted for the caller's sake; times are passed on unchanged. */
    public EventDispatcher(CopyOnWriteArrayList<Pair<Handler, MediaSourceEventListener>> listenerAndHandlers,
            int windowIndex, MediaPeriodId mediaPeriodId, long mediaTimeOffsetMs) {
        this.listenerAndHandlers = listenerAndHandlers;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
        // Duplicates are kept: adding the same pair twice delivers each event twice.
        listenerAndHandlers.add(Pair.create(handler, listener));
    }

    public void loadStarted(LoadEventInfo info, MediaLoadData data) {
        post(l -> l.onLoadStarted(windowIndex, mediaPeriodId, info, data));
    }

    public void loadCompleted(LoadEventInfo info, MediaLoadData data) {
        post(l -> l.onLoadCompleted(windowIndex, mediaPeriodId, info, data));
    }

    public void loadRetry(LoadEventInfo info, MediaLoadData data, IOException error, boolean wasCanceled) {
        post(l -> l.onLoadRetry(windowIndex, mediaPeriodId, info, data, error, wasCanceled));
    }

    public void downstreamChanged(LoadEventInfo info, MediaLoadData data) {
        post(l -> l.onDownstreamChanged(windowIndex, mediaPeriodId, info, data));
    }

    public void upstreamChanged(MediaLoadData data) {
        post(l -> l.onUpstreamChanged(windowIndex, mediaPeriodId, data));
    }

    public void mediaChunkLoaded(MediaLoadData data) {
        post(l -> l.onMediaChunkLoaded(windowIndex, mediaPeriodId, data));
    }

    private void post(Consumer<MediaSourceEventListener> event) {
        for (Pair<Handler, MediaSourceEventListener> pair : listenerAndHandlers) {
            // One task is posted per pair; the task reads the captured info and data objects when
            // it runs, not when it is posted.
            pair.first.post(() -> event.accept(pair.second));
        }
    }
}
