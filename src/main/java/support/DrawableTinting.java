/*
 * Applies a tint to a drawable as a colour filter, picking the colour that matches the given
 * state.
 */
package support;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class DrawableTinting {
    /**
     * Filters the drawable with the list's colour for the given state, in the tint's mode (SRC_IN
     * when no mode is set). A tint without a list clears the filter.
     */
    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        ColorStateList list = tint.hasTintList ? tint.tintList : null;
        PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
        // A mode explicitly set to null also clears the filter.
        if (list == null || mode == null) {
            drawable.clearColorFilter();
        } else {
            // Falls back to the list's default colour when no entry matches; for example, a list
            // with only a pressed colour gives the default colour for an unpressed state.
            drawable.setColorFilter(new PorterDuffColorFilter(list.getColorForState(state, list.getDefaultColor()), mode));
        }
    }
}
