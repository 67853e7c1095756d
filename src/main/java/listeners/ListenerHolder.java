/*
 * Pairs a playback listener with a released flag, which starts false.
 */
package listeners;

import playback.Listener;

/** A registered listener; released once it has been removed. */
public final class ListenerHolder {
    public final Listener listener;
    public boolean released;

    public ListenerHolder(Listener listener) {
        this.listener = listener;
    }
}
