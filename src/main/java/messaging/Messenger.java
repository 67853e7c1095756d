/*
 * Defines sending encoded buffers on named channels and registering binary handlers, either
 * plainly or on a given task queue, together with the callback types both sides use.
 */
package messaging;

import java.nio.ByteBuffer;

import queues.TaskQueue;

/** The binary side of named channels: messages travel as encoded buffers. */
public interface Messenger {
    void send(String channel, ByteBuffer message, BinaryReply reply);

    void setHandler(String channel, BinaryHandler handler);

    void setHandlerOnQueue(String channel, BinaryHandler handler, TaskQueue queue);

    interface BinaryHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
