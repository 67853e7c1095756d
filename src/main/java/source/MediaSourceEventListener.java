/*
 * Lets a listener receive load lifecycle events tagged with a window index and period id,
 * overriding only the callbacks it needs, since each default does nothing.
 */
package source;

import java.io.IOException;

/** Load events of a media source; every method does nothing unless overridden. */
public interface MediaSourceEventListener {
    default void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData) {}

    default void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData) {}

    /**
     * Also carries the load error and whether the load was canceled.
     */
    default void onLoadRetry(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {}

    default void onDownstreamChanged(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData loadData) {}

    default void onUpstreamChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData loadData) {}

    default void onMediaChunkLoaded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData loadData) {}
}
