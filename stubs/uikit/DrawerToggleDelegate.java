// Stand-in for ActionBarDrawerToggle's toolbar delegate: the indicator as navigation icon.
package uikit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toolbar;

public class DrawerToggleDelegate {
    public final Toolbar toolbar;

    public DrawerToggleDelegate(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Checks toolbar visibility, while the library's toolbar delegate always returns true.
     */
    public boolean isNavigationVisible() {
        return toolbar.getVisibility() == View.VISIBLE;
    }

    public void setUpIndicator(Drawable indicator, int contentDescriptionRes) {
        toolbar.setNavigationIcon(indicator);
        toolbar.setNavigationContentDescription(contentDescriptionRes);
    }
}
