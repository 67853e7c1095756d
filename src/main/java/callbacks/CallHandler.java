package callbacks;

import app.events.EventRouter;
import messaging.MethodCodecs;
import plugins.PluginResult;

/**
 * Method-call handler of a router, by tag: 1 = deferred components (variant 24), whose manager
 * would be the router's first; 7 = process text (variant 25), whose plugin handler would be its
 * second.
 */
public final class CallHandler {
    private final EventRouter router;
    private final int tag;

    public CallHandler(EventRouter router, int tag) {
        this.router = router;
        this.tag = tag;
    }

    public void onMethodCall(MethodCodecs.Call call, PluginResult result) {
        Object target = tag == 1 ? router.first : router.second;
        if (target == null) {
            result.notImplemented();
        } else {
            result.error("unsupported", "Cannot handle " + call.method, null);
        }
    }
}
