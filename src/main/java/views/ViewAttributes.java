/*
 * Hands a view's styled attribute data to the platform, guarded by SDK level.
 */
package views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public final class ViewAttributes {
    /** Keeps the attribute data for layout inspection, where the platform has it (API 29+). */
    public static void save(View view, Context context, int[] attrs, AttributeSet set, TypedArray array, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            // The final 0 is the default style resource, so only defStyleAttr and the set supply
            // style data.
            view.saveAttributeDataForStyleable(context, attrs, set, array, defStyleAttr, 0);
        }
    }
}
