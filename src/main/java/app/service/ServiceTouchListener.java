package app.service;

import android.app.Service;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import tasks.DelayedStep;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;
import com.draritro.oneswipenotesfree.services.BackgroundService;
import com.draritro.oneswipenotesfree.services.BottomGestureService;

/**
 * touch listener
 * to close the panel or to pass touches to the bottom gesture detector
 */
public final class ServiceTouchListener implements View.OnTouchListener {
    public final int type;
    public final Service service;

    public ServiceTouchListener(Service service, int type) {
        this.type = type; // 0 = BackgroundService, otherwise BottomGestureService
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any type other than 0 requires the service to be a BottomGestureService, or the cast
        // below throws.
        if (type == 0) {
            // Touches on viewTop never close the panel. "closeonclick" counts as true when unset.
            if (v.getId() != R.id.viewTop && AppSwipeNote.prefs.getBoolean("closeonclick", true)) {
                BackgroundService.animateExit((BackgroundService) service);
                Handler mHandler = new Handler();
                // The 250 ms delay gives the exit animation time before the follow-up runs.
                mHandler.postDelayed(new DelayedStep(11, this), 250);
            }

            // Returning false lets the touch still reach the view's other handlers.
            return false;
        }

        // Pass the touch to the bottom gesture detector
        return ((BottomGestureService) service).gestureDetector.onTouchEvent(event);
    }
}
