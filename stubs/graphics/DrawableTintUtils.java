// Stand-in for androidx.core ContextCompat.getDrawable and DrawableCompat.wrap/setTint.
package graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableTintUtils {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    /**
     * Mutates here; DrawableCompat.wrap returns it unchanged on newer APIs.
     */
    public static Drawable wrap(Drawable drawable) {
        return drawable.mutate();
    }

    public static void setTint(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}
