/*
 * The callbacks for DRM session progress and errors, each tagged with a window index and media
 * period id. The empty defaults let an implementer override only the events it cares about.
 */
package drm;

import source.MediaPeriodId;

/** DRM session events; every method does nothing unless overridden. */
public interface DrmSessionEventListener {
    default void onUploadStarted(int windowIndex, MediaPeriodId mediaPeriodId) {}

    default void onUploadCompleted(int windowIndex, MediaPeriodId mediaPeriodId) {}

    default void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {}

    default void onUploadRetry(int windowIndex, MediaPeriodId mediaPeriodId, int state) {}

    default void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId) {}

    default void onLoadFinished(int windowIndex, MediaPeriodId mediaPeriodId) {}
}
