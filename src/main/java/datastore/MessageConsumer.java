/*
 * Takes one actor message at a time.
 */
package datastore;

public interface MessageConsumer {
    void consume(Object message);
}
