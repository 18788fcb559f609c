/*
 * Runs note actions in the background. scheduleAlarm sets exact alarms that fire
 * BackgroundReceiver, which sends each alarm's action and note id back to this service. Each start
 * posts the foreground notification and hands the intent to an IntentWorker on a new thread.
 */
package com.draritro.oneswipenotesfree.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.draritro.oneswipenotesfree.receivers.BackgroundReceiver;

import tasks.IntentWorker;

import foreground.NotifyForegroundHelper;

public class notificationActionService extends Service {

    /**
     * Set true on construction and on each start, and false in onDestroy.
     */
    public boolean running;

    public static final int defaultId = 0;

    public notificationActionService(){
        running = true;
    }

    /**
     * The request code is the note id and the action is part of the intent, so each note and
     * action pair has its own alarm. A second call for the same pair cancels the earlier alarm and
     * replaces it. Type 0 is RTC_WAKEUP, so epochTime is wall-clock milliseconds, and the device
     * wakes to deliver the alarm.
     */
    static public void scheduleAlarm(Context context, int noteId, Long epochTime, String action){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, BackgroundReceiver.class);
        serviceIntent.setAction(action);
        serviceIntent.putExtra("noteid", noteId);
        PendingIntent serviceAlarm = PendingIntent.getBroadcast(context, noteId, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(serviceAlarm);
        alarmManager.setExact(0, epochTime, serviceAlarm);
    }

    @Override
    public final void onCreate(){
        super.onCreate();
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId){
        super.onStartCommand(intent, flags, startId);

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if(Build.VERSION.SDK_INT >= 26) {
            // The notification has an empty title and text. From API 29 NotifyForegroundHelper
            // posts it; API 26 to 28 use id 98651.
            Notification notification = new Notification.Builder(this, "com.draritro.oneswipenotesfree.notifchannel")
                    .setContentTitle("")
                    .setContentText("")
                            .build();
            if(Build.VERSION.SDK_INT >= 29){
                NotifyForegroundHelper.startForeground(notificationActionService.this, notification);
            }
            else{
                startForeground(98651, notification);
            }
        }
        running = true;
        // The intent is processed off the main thread. With START_NOT_STICKY, a killed service is
        // not restarted and the intent is not redelivered.
        new Thread(new IntentWorker(this, 13, intent)).start();
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent){
        return null;
    }
}
