/*
 * Lets a handler answer a call later with a result, an error or not implemented.
 */
package plugins;

/** The answer to one method call; exactly one of these is called. */
public interface PluginResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
