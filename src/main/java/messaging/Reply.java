/*
 * Callback taking one decoded answer to a message.
 */
package messaging;

public interface Reply {
    void reply(Object reply);
}
