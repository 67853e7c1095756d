/*
 * Re-exports an image view styleable array from the generated resources class.
 */
package styleable;

import app.res.R;

public final class StyleableIds {
    /** android:src, srcCompat, tint, tintMode. */
    public static final int[] APP_COMPAT_IMAGE_VIEW = R.styleable.AppCompatImageView;
}
