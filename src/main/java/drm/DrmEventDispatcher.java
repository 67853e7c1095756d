/*
 * Fans out DRM session events. Each public event method builds a call carrying this dispatcher's
 * window index and media period id, and post queues that call on every registered listener's own
 * Handler. The copy-on-write list means a registration made during a fan-out does not disturb the
 * loop. That registration first receives the next event.
 */
package drm;

import android.os.Handler;
import android.util.Pair;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import source.MediaPeriodId;

/** Posts DRM events to each registered listener on its Handler, for one window and period. */
public final class DrmEventDispatcher {
    public final CopyOnWriteArrayList<Pair<Handler, DrmSessionEventListener>> listenerAndHandlers;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public DrmEventDispatcher(CopyOnWriteArrayList<Pair<Handler, DrmSessionEventListener>> listenerAndHandlers,
            int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listenerAndHandlers = listenerAndHandlers;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void addEventListener(Handler handler, DrmSessionEventListener listener) {
        // Duplicates are not filtered, so a listener added twice receives every event twice.
        listenerAndHandlers.add(Pair.create(handler, listener));
    }

    public void uploadStarted() {
        post(l -> l.onUploadStarted(windowIndex, mediaPeriodId));
    }

    public void uploadCompleted() {
        post(l -> l.onUploadCompleted(windowIndex, mediaPeriodId));
    }

    public void loadError(Exception error) {
        post(l -> l.onLoadError(windowIndex, mediaPeriodId, error));
    }

    public void uploadRetry(int state) {
        post(l -> l.onUploadRetry(windowIndex, mediaPeriodId, state));
    }

    public void loadCanceled() {
        post(l -> l.onLoadCanceled(windowIndex, mediaPeriodId));
    }

    public void loadFinished() {
        post(l -> l.onLoadFinished(windowIndex, mediaPeriodId));
    }

    private void post(Consumer<DrmSessionEventListener> event) {
        for (Pair<Handler, DrmSessionEventListener> pair : listenerAndHandlers) {
            // The event runs later, on the listener's Handler thread rather than the caller's.
            // Each Runnable captures its own pair, so it reaches the right listener.
            pair.first.post(() -> event.accept(pair.second));
        }
    }
}
