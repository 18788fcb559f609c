// Stand-in for androidx.core.content.ContextCompat.getColor.
package c0;

import android.content.Context;

public final class ContextColorHelper {
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
