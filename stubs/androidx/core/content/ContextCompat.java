// Stand-in for androidx.core.content.ContextCompat.getColor.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    /**
     * API 23+ only, unlike AndroidX.
     */
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }
}
