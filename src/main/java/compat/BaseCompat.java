/*
 * Stores the insets from the given state, or null in the no-argument form. build wraps that same
 * value in a new CompatState.
 */
package compat;

import android.view.WindowInsets;

/** Before API 29 there is no insets builder, so the given insets are handed back as they are. */
public class BaseCompat implements CompatHolder {
    final WindowInsets insets;

    public BaseCompat() {
        insets = null;
    }

    public BaseCompat(CompatState state) {
        insets = state.insets;
    }

    @Override
    public CompatState build() {
        return new CompatState(insets);
    }
}
