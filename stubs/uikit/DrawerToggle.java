// Stand-in for androidx.appcompat.app.ActionBarDrawerToggle: the toolbar's drawer button.
package uikit;

import android.app.Activity;
import android.graphics.drawable.RotateDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toolbar;

import androidx.drawerlayout.widget.DrawerLayout;

import com.draritro.oneswipenotesfree.R;

public class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public int closeDescriptionRes = R.string.drawer_close;
    public int openDescriptionRes = R.string.drawer_open;
    public final DrawerToggleDelegate delegate;
    public boolean warnedMissingIcon;
    // A menu icon turned by its level, the drawer's position.
    public final RotateDrawable slider = new RotateDrawable();

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        delegate = new DrawerToggleDelegate(toolbar);
        slider.setDrawable(toolbar.getContext().getDrawable(android.R.drawable.ic_menu_sort_by_size));
        slider.setToDegrees(180);
        toolbar.setNavigationOnClickListener(v -> {
            // Uses Gravity.LEFT where ActionBarDrawerToggle uses START, so right-to-left layouts
            // target another drawer, and unlike the library it ignores the drawer's lock mode.
            View drawer = drawerLayout.findDrawerWithGravity(Gravity.LEFT);
            if (drawer != null && DrawerLayout.isDrawerOpen(drawer)) {
                drawerLayout.closeDrawer(drawer, true);
            } else if (drawer != null) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    public void setPosition(float position) {
        slider.setLevel(Math.round(position * 10000));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        setPosition(Math.min(1, Math.max(0, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1);
        delegate.setUpIndicator(slider, closeDescriptionRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0);
        delegate.setUpIndicator(slider, openDescriptionRes);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
