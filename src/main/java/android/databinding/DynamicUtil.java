/*
 * Returns a drawable for a resource id, choosing by platform level between the context's themed
 * lookup and the older resources lookup.
 */
package android.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Helper the generated bindings use to read a drawable resource through the bound view's context,
 * so the drawable follows that context's theme.
 */
public class DynamicUtil {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawableFromResource(View view, int resourceId) {
        // Context.getDrawable exists from API 21; below that only the deprecated Resources call is
        // available.
        if (Build.VERSION.SDK_INT >= 21) {
            return view.getContext().getDrawable(resourceId);
        } else {
            return view.getResources().getDrawable(resourceId);
        }
    }
}
