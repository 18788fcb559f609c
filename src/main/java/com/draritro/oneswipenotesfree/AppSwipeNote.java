/*
 * Sets up process-wide state when the app process starts: the application context and the default
 * preferences go into static fields that notes, adapters and helpers read, and on Android 8.0 and
 * later three notification channels are registered.
 */
package com.draritro.oneswipenotesfree;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.draritro.oneswipenotesfree.activities.MainActivity;

/**
 * The application: holds the default preferences, the application context and the main screen, and
 * creates the notification channels the app posts to.
 */
public class AppSwipeNote extends Application {
    public static SharedPreferences prefs;
    public static Context context;
    public static MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Context is set before prefs because prefs is built from it; both stay null until this
        // runs, which happens before any activity or service is created.
        context = getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Channels exist only from API 26, and older versions post without them; registering a
        // channel that already exists does not reset an importance the user changed.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("com.example.oneswipenotesfree.notifchannel",
                    "Note reminders", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("com.draritro.oneswipenotesfree.notifchannel",
                    "Reminder service", NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel("com.draritro.oneswipenotesfree.notifchannelfloating",
                    "Floating panel", NotificationManager.IMPORTANCE_LOW));
        }
    }
}
