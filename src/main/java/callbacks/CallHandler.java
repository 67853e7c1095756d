/*
 * Answers every method call on a router's channel with notImplemented, whatever the method name or
 * arguments are.
 */
package callbacks;

import app.events.EventRouter;
import messaging.MethodCodecs;
import plugins.PluginResult;

/**
 * Method-call handler of a router, by tag: 1 = deferred components (variant 24), 7 = process text
 * (variant 25). Neither router holds a manager or a plugin handler to answer with, so every call
 * gets the not-implemented answer.
 */
public final class CallHandler {
    public CallHandler(EventRouter router, int tag) {
    }

    public void onMethodCall(MethodCodecs.Call call, PluginResult result) {
        result.notImplemented();
    }
}
