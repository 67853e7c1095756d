/*
 * Lazily creates one shared Injector. The synchronized accessor keeps two concurrent first calls
 * from each creating one.
 */
package injection;

/** The program's shared injector, created on first use. */
public final class Injector {
    private static Injector instance;

    public static synchronized Injector instance() {
        if (instance == null) {
            instance = new Injector();
        }
        return instance;
    }
}
