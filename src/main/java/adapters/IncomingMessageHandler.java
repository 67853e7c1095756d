/*
 * Bridges binary messages to a MessageHandler. Each incoming buffer is decoded with the codec held
 * in the router's second slot and passed to the handler. The handler's answer is then encoded with
 * the same codec and sent back through the reply.
 */
package adapters;

import java.nio.ByteBuffer;

import app.events.EventRouter;
import messaging.MessageCodec;
import messaging.MessageHandler;
import messaging.Messenger;

/** Decodes a message with the router's codec, calls the handler and encodes its reply. */
public final class IncomingMessageHandler implements Messenger.BinaryHandler {
    private final EventRouter router;
    private final MessageHandler handler;

    public IncomingMessageHandler(EventRouter router, MessageHandler handler) {
        this.router = router;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, Messenger.BinaryReply reply) {
        // The codec is read from the router on every message. If second does not hold a
        // MessageCodec, this cast throws ClassCastException.
        MessageCodec codec = (MessageCodec) router.second;
        handler.onMessage(codec.decode(message), answer -> reply.reply(codec.encode(answer)));
    }
}
