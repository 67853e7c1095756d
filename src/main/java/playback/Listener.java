package playback;

/** A player listener, held by a ListenerHolder. */
public interface Listener {}
