/*
 * Keeps a thin, tinted strip on screen as an overlay window while the "bottomgesture" preference
 * is on, and opens the floating notes panel when a fling is detected. Each start command posts the
 * foreground notification and checks overlay permission. It then removes any earlier strip and
 * adds a new one, sized, tinted, placed and faded from preferences. With the preference off, it
 * removes the strip and stops itself. Of the listener callbacks, only onFling acts: it starts
 * BackgroundService.
 */
package com.draritro.oneswipenotesfree.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;

import app.service.ForegroundServiceHelper;
import app.service.NotificationHelper;
import app.service.ServiceTouchListener;

import graphics.DrawableTintUtils;

public class BottomGestureService extends Service implements GestureDetector.OnGestureListener{
    /**
     * The strip most recently added; removeGestureView detaches it.
     */
    public View gestureView;

    public GestureDetector gestureDetector;

    public WindowManager windowManager;

    @Override
    public final void onCreate(){
        super.onCreate();
        // This constructor takes the service itself as the listener, so the callbacks below
        // receive the gestures the detector recognises.
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeGestureView();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // As in BackgroundService, the foreground notification is posted before any check that can
        // return early. From API 29 NotificationHelper posts it; API 26 to 28 use id 95564.
        if(Build.VERSION.SDK_INT >= 26) {
            Notification notification = new Notification.Builder(this, "com.draritro.oneswipenotesfree.notifchannelfloating")
                    .setContentTitle(getString(R.string.app_name) + " is running..")
                    .setSmallIcon(2131230913)
                    .setContentText("Quickly create notes by one swipe.")
                            .build();
            if(Build.VERSION.SDK_INT >= 29){
                NotificationHelper.startBottomGestureForeground(BottomGestureService.this, notification);
            }
            else{
                startForeground(95564, notification);
            }
        }
        if(AppSwipeNote.prefs.getBoolean("bottomgesture", false)){
            // Without overlay permission on API 23 and up, the start ends with no new strip after
            // telling the user. If showing the toast fails, any old strip is still detached.
            if(Build.VERSION.SDK_INT >= 23 && ! Settings.canDrawOverlays(getApplicationContext())) {
                try {
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
                }catch(Exception exception){
                    removeGestureView();
                }
                return START_NOT_STICKY;
            }
            // Removing the previous strip first keeps repeated starts from stacking strips on
            // screen.
            removeGestureView();
            Context context = getApplicationContext();
            try{
                int layout_param;
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                if(Build.VERSION.SDK_INT >= 26){
                    layout_param = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                else{
                    layout_param = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }
                this.windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
                // "Gwidth" is the strip's length along the edge and "Gheight" its thickness, in
                // LayoutParams pixels. For side alignments 3 to 8 the two are swapped. With the
                // defaults, that gives 300 by 40 at the bottom and 40 wide by 300 tall on a side.
                int width = AppSwipeNote.prefs.getInt("Gwidth", 300);
                int height = AppSwipeNote.prefs.getInt("Gheight", 40);
                // A value outside 0 to 8 keeps this background together with the bottom-oriented
                // size read above.
                int background = R.drawable.back_gesture_right;
                switch(AppSwipeNote.prefs.getInt("Galignement", 8)){
                    case 0:
                    case 1:
                    case 2:
                        width = AppSwipeNote.prefs.getInt("Gwidth", 300);
                        height = AppSwipeNote.prefs.getInt("Gheight", 40);
                        background = R.drawable.back_gesture_bottom;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        height = AppSwipeNote.prefs.getInt("Gwidth", 300);
                        width = AppSwipeNote.prefs.getInt("Gheight", 40);
                        background = R.drawable.back_gesture_left;
                        break;
                    case 6:
                    case 7:
                    case 8:
                        height = AppSwipeNote.prefs.getInt("Gwidth", 300);
                        width = AppSwipeNote.prefs.getInt("Gheight", 40);
                        background = R.drawable.back_gesture_right;
                }
                // FLAG_NOT_FOCUSABLE keeps the strip from taking key input or focus from the app
                // in front. NOT_TOUCH_MODAL lets touches outside the strip reach the window behind
                // it.
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams(width,
                        height, layout_param,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                        PixelFormat.TRANSLUCENT);
                // Fallback placement; the switch below overrides it for alignment values 0 to 8.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                gestureView = inflater.inflate(R.layout.bottom_gesture_floating, null);
                gestureView.setOnTouchListener(new ServiceTouchListener(this, 1));
                Drawable drawable = DrawableTintUtils.wrap(DrawableTintUtils.getDrawable(context, background));
                // The edge-specific background is tinted with the "GColor" preference, which falls
                // back to the accent colour.
                DrawableTintUtils.setTint(drawable, AppSwipeNote.prefs.getInt("GColor", getResources().getColor(R.color.colorAccent)));
                gestureView.setBackground(drawable);
                switch(AppSwipeNote.prefs.getInt("Galignement", 8)){
                    case 0:
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        break;
                    case 1:
                        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        break;
                    case 2:
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        break;
                    case 3:
                        params.gravity = Gravity.TOP | Gravity.LEFT;
                        break;
                    case 4:
                        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        break;
                    case 5:
                        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                        break;
                    case 6:
                        params.gravity = Gravity.TOP | Gravity.RIGHT;
                        break;
                    case 7:
                        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        break;
                    case 8:
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        break;
                }
                // "Gtransparency" is a percentage; for example, 70 gives alpha 0.7.
                gestureView.setAlpha(AppSwipeNote.prefs.getInt("Gtransparency",100)/100f);
                windowManager.addView(gestureView, params);
            }
            catch(Exception e){
                // If the strip cannot be added, the start still returns START_STICKY, so the
                // system may recreate the service after a kill.
                return START_STICKY;
            }
        } else {
            // With the preference off, any strip is removed and the service stops; a start command
            // applies a change to that preference.
            removeGestureView();
            stopSelf();
            return START_STICKY;
        }
        return START_STICKY;
    }

    /**
     * Called from onDestroy and before each new strip. It tolerates no strip ever having been
     * added, and it discards the exception removeView throws for a view that is already detached.
     */
    public final void removeGestureView() {
        try{
            if(gestureView != null && windowManager != null)
                windowManager.removeView(gestureView);
        }catch(Exception exception){
        }
    }

    @Override
    public final IBinder onBind(Intent intent){
        return null;
    }

    /**
     * This and the other callbacks besides onFling return false or do nothing, so they consume no
     * event.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event){
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event){

    }

    @Override
    public final boolean onDown(MotionEvent event){
        return false;
    }

    /**
     * Any fling, whatever its direction or speed, starts BackgroundService. From API 26 it goes
     * through ForegroundServiceHelper so the panel service can start from the background. The
     * method returns false either way.
     */
    @Override
    public final boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY){
        Intent intent = new Intent(BottomGestureService.this, BackgroundService.class);
        if(Build.VERSION.SDK_INT >= 26){
            ForegroundServiceHelper.startForegroundService(BottomGestureService.this, intent);
        }
        else{
            startService(intent);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event){

    }

    @Override
    public final boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY){
        return false;
    }
}
