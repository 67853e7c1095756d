/*
 * Bridges binary replies to object replies by decoding each buffer before passing it on.
 */
package messaging;

import java.nio.ByteBuffer;

import app.events.EventRouter;

/** Decodes a binary reply with the router's codec (its second) for the caller's Reply. */
public final class ReplyAdapter implements Messenger.BinaryReply {
    private final EventRouter router;
    private final Reply reply;

    public ReplyAdapter(EventRouter router, Reply reply) {
        this.router = router;
        this.reply = reply;
    }

    @Override
    public void reply(ByteBuffer encoded) {
        // router.second is cast to MessageCodec; a null or empty buffer reaches the caller's Reply
        // as null.
        reply.reply(((MessageCodec) router.second).decode(encoded));
    }
}
