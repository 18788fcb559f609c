// Stand-in for androidx.core.view.ViewCompat: the platform's own layout direction and accessibility parent.
package androidx.core.view;

import android.view.View;
import android.view.ViewParent;

public class ViewCompat {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static ViewParent getParentForAccessibility(View view) {
        return view.getParentForAccessibility();
    }
}
