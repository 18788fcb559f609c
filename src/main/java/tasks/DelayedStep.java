package tasks;

import android.view.View;

import app.service.BackgroundServiceRunnable;
import app.service.ServiceClickListener;
import app.service.ServiceTouchListener;
import drawerlayout.DrawerViewDragCallback;

/**
 * A delayed step, chosen by its code: 7 closes the drag callback's drawer; 10, 11 and 12 end the
 * floating panel's service once its exit animation has run (auto-hide, outside touch, close button).
 */
public final class DelayedStep implements Runnable {
    public final int code;
    public final Object target;

    public DelayedStep(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void run() {
        switch (code) {
            case 7:
                DrawerViewDragCallback callback = (DrawerViewDragCallback) target;
                View drawer = callback.drawerLayout.findDrawerWithGravity(callback.gravity);
                if (drawer != null) {
                    callback.drawerLayout.closeDrawer(drawer, true);
                }
                break;
            case 10:
                ((BackgroundServiceRunnable) target).service.stopSelf();
                break;
            case 11:
                ((ServiceTouchListener) target).service.stopSelf();
                break;
            case 12:
                ((ServiceClickListener) target).service.stopSelf();
                break;
        }
    }
}
