/*
 * Whatever broadcast arrives, starts notificationActionService with the action
 * "action_execute_boot_completed". When the "bottomgesture" preference is on, it also restarts
 * BottomGestureService. Both starts use ForegroundServiceStarter from API 26 and startService
 * below that.
 */
package com.draritro.oneswipenotesfree.receivers;

import compat.ForegroundServiceStarter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.draritro.oneswipenotesfree.AppSwipeNote;
import com.draritro.oneswipenotesfree.services.BottomGestureService;
import com.draritro.oneswipenotesfree.services.notificationActionService;

public class RestartReceiver extends BroadcastReceiver{
    @Override
    public final void onReceive(Context context, Intent intent){
        Intent backgroundIntent = new Intent(context, notificationActionService.class);
        backgroundIntent.setAction("action_execute_boot_completed");
        if(Build.VERSION.SDK_INT >= 26){
            ForegroundServiceStarter.start(context, backgroundIntent);
        }
        else {
            context.startService(backgroundIntent);
        }
        // The preference defaults to off. The gesture service is started through the
        // application-wide context held in AppSwipeNote, not the receiver's context.
        if(AppSwipeNote.prefs.getBoolean("bottomgesture", false)){
            Intent gestureIntent = new Intent(AppSwipeNote.context, BottomGestureService.class);
            if(Build.VERSION.SDK_INT >= 26){
                ForegroundServiceStarter.start(AppSwipeNote.context, gestureIntent);
            }
            else{
                AppSwipeNote.context.startService(gestureIntent);
            }
        }
    }
}
