/*
 * Converts between objects and byte buffers for channel messages.
 */
package messaging;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encode(Object message);

    /** A null or empty buffer decodes to null. */
    Object decode(ByteBuffer message);
}
