package runtime;

import app.events.EventRouter;
import messaging.MessageHandler;
import messaging.Reply;

/** A router's message handler, chosen by tag. Tag 22: the accessibility channel (variant 23). */
public final class MessageHandlerAdapter implements MessageHandler {
    private final EventRouter router;
    private final int tag;

    public MessageHandlerAdapter(EventRouter router, int tag) {
        this.router = router;
        this.tag = tag;
    }

    @Override
    public void onMessage(Object message, Reply reply) {
        // The accessibility message handler would sit in the router's second; with none
        // attached the message is acknowledged with a null answer.
        if (tag == 22 && router.second instanceof MessageHandler) {
            ((MessageHandler) router.second).onMessage(message, reply);
        } else {
            reply.reply(null);
        }
    }
}
