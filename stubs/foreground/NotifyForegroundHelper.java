// Stand-in for androidx.core ServiceCompat.startForeground: the typed (API 29+) foreground start of notificationActionService.
package foreground;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.draritro.oneswipenotesfree.services.notificationActionService;

public abstract class NotifyForegroundHelper {
    public static void startForeground(notificationActionService service, Notification notification) {
        service.startForeground(98651, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
