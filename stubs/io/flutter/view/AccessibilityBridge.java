// Stand-in for the Flutter accessibility bridge: only its Action enum is used.
package io.flutter.view;

public class AccessibilityBridge {
    public enum Action {
        /**
         * Only five actions and none of the bit values that Flutter's enum carries.
         */
        TAP, LONG_PRESS, SCROLL_UP, SCROLL_DOWN, SET_TEXT
    }
}
