/*
 * Relays a broadcast to notificationActionService by copying its action and any extras into an
 * explicit service intent. From API 26 the start goes through ForegroundServiceStarter, since apps
 * in the background may not start ordinary services there; older versions use startService.
 */
package com.draritro.oneswipenotesfree.receivers;

import compat.ForegroundServiceStarter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.draritro.oneswipenotesfree.services.notificationActionService;

public class BackgroundReceiver extends BroadcastReceiver{

    @Override
    public final void onReceive(Context context, Intent intent){
        Intent backgroundIntent = new Intent(context, notificationActionService.class);
        backgroundIntent.setAction(intent.getAction());
        Bundle extras = intent.getExtras();
        if(extras != null){
            backgroundIntent.putExtras(extras);
        }
        if(Build.VERSION.SDK_INT >= 26){
            ForegroundServiceStarter.start(context, backgroundIntent);
        }
        else{
            context.startService(backgroundIntent);
        }
    }

}
