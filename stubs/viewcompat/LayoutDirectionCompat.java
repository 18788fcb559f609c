// Stand-in for androidx.core.view.ViewCompat#getLayoutDirection.
package viewcompat;

import android.view.View;

public class LayoutDirectionCompat {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
