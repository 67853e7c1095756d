/*
 * Owns a service's feature flags and diagnostics logger, and offers a null check that guards use
 * of components not yet created.
 */
package measurement;

public class MeasurementService {
    public final Flags settings = new Flags();
    public final DiagnosticsLogger logger = new DiagnosticsLogger();

    /** Throws while the component has not been created. */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
