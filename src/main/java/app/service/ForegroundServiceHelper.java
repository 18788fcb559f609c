/*
 * Starts a service through Context.startForegroundService, which exists from API 26, using the
 * given gesture service as the context.
 */
package app.service;

import android.content.Intent;

import com.draritro.oneswipenotesfree.services.BottomGestureService;

public abstract class ForegroundServiceHelper {

    public static void startForegroundService(BottomGestureService service, Intent intent) {
        service.startForegroundService(intent);
    }
}
