/*
 * Holds a public closed flag; ensureAttached fails fast once anything sets it.
 */
package ui;

public class Channel {
    public boolean closed;

    /** Throws once the channel is closed, as it can no longer be attached. */
    public void ensureAttached() {
        if (closed) {
            throw new IllegalStateException("Channel is closed");
        }
    }
}
