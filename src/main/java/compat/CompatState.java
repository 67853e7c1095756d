/*
 * An immutable wrapper around one WindowInsets value, which may be null.
 */
package compat;

import android.view.WindowInsets;

public class CompatState {
    public final WindowInsets insets;

    public CompatState(WindowInsets insets) {
        this.insets = insets;
    }
}
