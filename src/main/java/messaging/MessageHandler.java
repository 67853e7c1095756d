/*
 * Callback for a decoded message, with a Reply to answer it.
 */
package messaging;

public interface MessageHandler {
    void onMessage(Object message, Reply reply);
}
