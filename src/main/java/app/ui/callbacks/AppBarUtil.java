/*
 * Removes an app bar's outline provider, so it casts no elevation shadow.
 */
package app.ui.callbacks;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarUtil {

    public static void clearOutlineProvider(AppBarLayout appBarLayout) {
        appBarLayout.setOutlineProvider(null);
    }
}
