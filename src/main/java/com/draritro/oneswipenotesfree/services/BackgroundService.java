/*
 * Shows a floating notes panel as a system overlay window. Each start command posts the foreground
 * notification, checks overlay permission, removes any panel still on screen, and inflates a new
 * one with the note list. It then places the panel by the "Galignement" preference and plays the
 * entry animation. Unless the start intent asks for a preview only, a BackgroundServiceRunnable is
 * posted to run after the configured delay. The view, animations, handler and task are public
 * fields, and the listener classes are built with the service itself.
 */
package com.draritro.oneswipenotesfree.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.R;

import app.service.BackgroundServiceRunnable;
import app.service.HideAnimationListener;
import app.service.NotificationHelper;
import app.service.SearchFocusListener;
import app.service.ServiceClickListener;
import app.service.ServiceTouchListener;

import adapters.NoteListAdapter;
import model.Note;

public class BackgroundService extends Service{

    /**
     * The inflated panel, null until the first start that succeeds. It is removed from
     * windowManager in onDestroy and before each new panel is added.
     */
    public View floatingView;

    public WindowManager windowManager;



    public ListView noteList;

    public NoteListAdapter adapter;

    public EditText titleEdit;

    /**
     * Kept so the pending task can be removed from handler when the panel is rebuilt or the
     * service is destroyed.
     */
    public BackgroundServiceRunnable autoHideTask;

    public CardView topCard;

    /**
     * Both animations are cancelled before either one starts, so an entry and an exit never run on
     * topCard together.
     */
    public Animation exitAnimation, entryAnimation;

    /**
     * Created when the service is constructed, normally on the main thread, so posted tasks run
     * there and may touch views.
     */
    public final Handler handler = new Handler();

    public InputMethodManager inputMethodManager;

    public BackgroundService(){
    }

    @Override
    public final IBinder onBind(Intent intent){
        return null;
    }

    /**
     * Does nothing when "animatepanel" is off. Otherwise it cancels running animations, picks the
     * exit animation for the alignment, and attaches a HideAnimationListener for its end.
     */
    public static void animateExit(final BackgroundService backgroundService) {
        if(AppSwipeNote.prefs.getBoolean("animatepanel", true)){
            if(backgroundService.entryAnimation != null){
                backgroundService.entryAnimation.cancel();
            }
            if(backgroundService.exitAnimation != null) {
                backgroundService.exitAnimation.cancel();
            }
            backgroundService.topCard.setAnimation(null);
            // Loaded first as the fallback: a "Galignement" value outside 0 to 8 matches no case
            // below, so it keeps niche_exit.
            backgroundService.exitAnimation = AnimationUtils.loadAnimation(backgroundService.getApplicationContext(), R.anim.niche_exit);

            // Cases 0 to 2 are bottom placements, 3 to 5 left and 6 to 8 right, matching the
            // gravity set in onStartCommand. The default 8 selects jamni_exit.
            switch (AppSwipeNote.prefs.getInt("Galignement", 8)) {
                case 0:
                case 1:
                case 2:
                    backgroundService.exitAnimation = AnimationUtils.loadAnimation(backgroundService.getApplicationContext(), R.anim.niche_exit);
                    break;
                case 3:
                case 4:
                case 5:
                    backgroundService.exitAnimation = AnimationUtils.loadAnimation(backgroundService.getApplicationContext(), R.anim.daabi_exit);
                    break;
                case 6:
                case 7:
                case 8:
                    backgroundService.exitAnimation = AnimationUtils.loadAnimation(backgroundService.getApplicationContext(), R.anim.jamni_exit);
                    break;
            }
            backgroundService.exitAnimation.setDuration(190);
            backgroundService.exitAnimation.setAnimationListener(new HideAnimationListener(backgroundService));
            backgroundService.topCard.startAnimation(backgroundService.exitAnimation);
        }
    }

    /**
     * Mirrors animateExit without a listener. When "animatepanel" is off, it is skipped and the
     * panel appears at once.
     */
    public final void animateEntry(){
        if(AppSwipeNote.prefs.getBoolean("animatepanel", true)){
            if(entryAnimation != null){
                entryAnimation.cancel();
            }
            if(exitAnimation != null){
                exitAnimation.cancel();
            }
            topCard.setAnimation(null);
            // This is the fallback for values outside 0 to 8, as in animateExit; the default 8
            // picks jamani_entry.
            entryAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.niche_entry);
            switch(AppSwipeNote.prefs.getInt("Galignement", 8)){
                case 0:
                case 1:
                case 2:
                    entryAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.niche_entry);
                    break;
                case 3:
                case 4:
                case 5:
                    entryAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.daabi_entry);
                    break;
                case 6:
                case 7:
                case 8:
                    entryAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.jamani_entry);
                    break;
            }
            entryAnimation.setDuration(200);
            topCard.startAnimation(entryAnimation);
        }
    }

    @Override
    public final void onCreate(){
        super.onCreate();
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // removeView throws if the view is not attached, and the exception is discarded here so
        // destruction continues.
        try{
            if(floatingView != null)
                windowManager.removeView(floatingView);
            if(handler != null)
                handler.removeCallbacks(autoHideTask);
        }
        catch(Exception e){
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // A service started as a foreground service from API 26 must call startForeground
        // promptly. That is why this runs before the permission check, which can return early.
        // Below API 26 no notification is posted.
        if(Build.VERSION.SDK_INT >= 26) {
            Notification notification = new Notification.Builder(this, "com.draritro.oneswipenotesfree.notifchannelfloating")
                    .setSmallIcon(R.drawable.icn_edit_note)
                    .setContentText(getString(R.string.app_name))
                    .setContentTitle("Create, copy notes..")
                            .build();
            if(Build.VERSION.SDK_INT >= 29){
                NotificationHelper.startBackgroundForeground(BackgroundService.this, notification);
            }
            else{
                startForeground(94444, notification);
            }
        }
        // Without overlay permission on API 23 and up, the user is told why and the start ends
        // with no panel. START_NOT_STICKY keeps the system from recreating the service after it is
        // killed.
        if(Build.VERSION.SDK_INT >= 23 && ! Settings.canDrawOverlays(getApplicationContext())){
            Toast.makeText(getApplicationContext(), getString(R.string.txt_floatingPermission), Toast.LENGTH_LONG).show();
            return START_NOT_STICKY;
        }
        // A repeated start rebuilds the panel. The old view is detached only while it still has a
        // parent, since removeView on a detached view throws.
        if(floatingView != null && windowManager != null){
            if(floatingView.getParent() != null)
                windowManager.removeView(floatingView);
            handler.removeCallbacks(autoHideTask);
        }
        try {
            int layout_param;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // From API 26, apps draw overlays with TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_SYSTEM_ERROR, which also lies above other apps.
            if(Build.VERSION.SDK_INT >= 26){
                layout_param = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            else{
                layout_param = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            this.windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
            this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

            // WRAP_CONTENT sizes the window to the panel. NOT_TOUCH_MODAL passes touches outside
            // the window to what lies below, and WATCH_OUTSIDE_TOUCH still reports them as
            // ACTION_OUTSIDE. FLAG_NOT_FOCUSABLE is absent, so the title field can take keyboard
            // input.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    layout_param,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);

            floatingView = inflater.inflate(R.layout.floating, null);
            floatingView.setOnTouchListener(new ServiceTouchListener(this, 0));

            topCard = (CardView)floatingView.findViewById(R.id.viewTop);
            // "transparency" is a percentage: the default 100 gives alpha 1.0, and 40 gives 0.4.
            topCard.setAlpha(AppSwipeNote.prefs.getInt("transparency", 100) / 100.0f);
            topCard.setOnClickListener(new ServiceClickListener(this, 0));

            // Values outside 0 to 8 set no gravity and leave the window's default placement; the
            // default 8 puts the panel at bottom right.
            switch(AppSwipeNote.prefs.getInt("Galignement", 8)){
                case 0:
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER;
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
            adapter = new NoteListAdapter(getApplicationContext(), Note.getAllNotes());

            noteList = (ListView)floatingView.findViewById(R.id.viewNoteList);
            noteList.setAdapter(adapter);
            windowManager.addView(floatingView, params);

            titleEdit = (EditText)floatingView.findViewById(R.id.txtNewNoteTitle);
            titleEdit.setOnFocusChangeListener(new SearchFocusListener(this));

            ((ImageView)floatingView.findViewById(R.id.imgClose)).setOnClickListener(new ServiceClickListener(this, 1));
            ((TextView)floatingView.findViewById(R.id.txtAddNewNote)).setOnClickListener(new ServiceClickListener(this, 2));
            // Runs after addView, so the animation plays on a view that is attached.
            animateEntry();
        }
        catch(Exception e){
            // Without a panel the service has nothing to show, so it ends.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Replaced only after the previous task was removed above, so the old callback cannot stay
        // pending.
        autoHideTask = new BackgroundServiceRunnable(this);
        // A start intent with the extra "action_preview_only" set to true gets no auto-hide task
        // posted. Otherwise the delay is "durationseconds" times 1000 L; the default 5 gives 5000
        // ms.
        if(intent.getExtras() == null || !intent.getExtras().getBoolean("action_preview_only", false)){
            handler.postDelayed(autoHideTask, AppSwipeNote.prefs.getInt("durationseconds", 5) * 1000L);
        }
        return START_NOT_STICKY;
    }
}
