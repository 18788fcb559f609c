/*
 * Promotes each of the two services to the foreground with the special-use service type. Each
 * service uses its own fixed notification id, so their notifications stay separate.
 */
package app.service;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.draritro.oneswipenotesfree.services.BackgroundService;
import com.draritro.oneswipenotesfree.services.BottomGestureService;

public abstract class NotificationHelper {

    public static void startBackgroundForeground(BackgroundService service, Notification notification) {
        // The three-argument startForeground overload exists from API 29. Its notification id must
        // be non-zero, and both ids here are.
        service.startForeground(
            94444,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        );
    }

    public static void startBottomGestureForeground(BottomGestureService service, Notification notification) {
        service.startForeground(
            95564,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        );
    }
}
