/*
 * Combines the measurement listener and service listener contracts in one type.
 */
package measurement;

public interface Callback extends MeasurementListener, ServiceListener {
}
