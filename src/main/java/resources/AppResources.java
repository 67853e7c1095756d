/*
 * Loads a drawable by resource id through the given context.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppResources {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
