/*
 * Marks an event sink as a service listener, adding no methods of its own.
 */
package measurement;

public interface EventSink extends ServiceListener {
}
