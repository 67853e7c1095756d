package engine;

import java.nio.ByteBuffer;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.Messenger;
import queues.TaskQueue;

/**
 * Stand-in for the engine's side of the channels: delivers a message sent on a channel to the
 * handler set on it (through its task queue when it has one) and hands the reply back.
 */
public final class EngineExecutor implements Messenger {
    private final Map<String, Map.Entry<BinaryHandler, TaskQueue>> handlers = new ConcurrentHashMap<>();

    /** With no handler on the channel the reply gets null. */
    @Override
    public void send(String channel, ByteBuffer message, BinaryReply reply) {
        Map.Entry<BinaryHandler, TaskQueue> entry = handlers.get(channel);
        BinaryReply answer = reply != null ? reply : ignored -> { };
        if (entry == null) {
            answer.reply(null);
        } else if (entry.getValue() != null) {
            entry.getValue().execute(() -> entry.getKey().onMessage(message, answer));
        } else {
            entry.getKey().onMessage(message, answer);
        }
    }

    @Override
    public void setHandler(String channel, BinaryHandler handler) {
        setHandlerOnQueue(channel, handler, null);
    }

    /** A null handler removes the channel's handler. */
    @Override
    public void setHandlerOnQueue(String channel, BinaryHandler handler, TaskQueue queue) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, new SimpleImmutableEntry<>(handler, queue));
        }
    }
}
