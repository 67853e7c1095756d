/*
 * Creates a channel as a bounded LinkedBlockingQueue. A capacity below 1 makes its constructor
 * throw IllegalArgumentException.
 */
package channels;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Channels {
    /** A channel holding up to capacity messages; a full one blocks senders (overflow null: suspend). */
    public static BlockingQueue<Object> create(int capacity, Object onBufferOverflow, int defaults) {
        return new LinkedBlockingQueue<>(capacity);
    }
}
