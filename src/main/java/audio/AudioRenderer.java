/*
 * Carries the event dispatcher that audio code uses to reach the renderer's listener; the
 * reference is fixed once the renderer is constructed.
 */
package audio;

import events.EventDispatcher;

/** An audio renderer; its dispatcher reaches the renderer's listener. */
public final class AudioRenderer {
    public final EventDispatcher eventDispatcher;

    public AudioRenderer(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
