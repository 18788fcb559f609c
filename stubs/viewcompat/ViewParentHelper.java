// Stand-in for androidx.core.view.ViewCompat#getParentForAccessibility.
package viewcompat;

import android.view.View;
import android.view.ViewParent;

public class ViewParentHelper {
    public static ViewParent getParentForAccessibility(View view) {
        return view.getParentForAccessibility();
    }
}
