/*
 * Handles router messages by replying null to each one, whatever it contains; the router and tag
 * given at construction do not change the answer.
 */
package runtime;

import app.events.EventRouter;
import messaging.MessageHandler;
import messaging.Reply;

/**
 * A router's message handler. Tag 22: the accessibility channel (variant 23), which acknowledges
 * each message with a null answer.
 */
public final class MessageHandlerAdapter implements MessageHandler {
    public MessageHandlerAdapter(EventRouter router, int tag) {
    }

    @Override
    public void onMessage(Object message, Reply reply) {
        reply.reply(null);
    }
}
