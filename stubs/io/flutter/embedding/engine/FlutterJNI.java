// Stand-in for the Flutter engine's JNI bridge: keeps the semantics actions it is given.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

import io.flutter.view.AccessibilityBridge;

public class FlutterJNI {
    /** Each dispatched action as {virtualViewId, action, args}. */
    public final List<Object[]> dispatchedActions = new ArrayList<>();

    public void dispatchSemanticsAction(int virtualViewId, AccessibilityBridge.Action action) {
        dispatchSemanticsAction(virtualViewId, action, null);
    }

    /**
     * Only records the call, whereas Flutter's FlutterJNI sends it to the native engine.
     */
    public void dispatchSemanticsAction(int virtualViewId, AccessibilityBridge.Action action, Object args) {
        dispatchedActions.add(new Object[] {virtualViewId, action, args});
    }
}
