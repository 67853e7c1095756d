/*
 * Holds one MeasurementClient, created along with the SDK object and never replaced.
 */
package analytics;

import measurement.MeasurementClient;

public final class MeasurementSdk {
    public final MeasurementClient delegate = new MeasurementClient();
}
