// Stand-in for androidx.core NotificationManagerCompat: asks whether the app may post notifications.
package notifications;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationAccessChecker {
    public final NotificationManager manager;

    public NotificationAccessChecker(Context context) {
        manager = context.getSystemService(NotificationManager.class);
    }

    public boolean areNotificationsEnabled() {
        return manager.areNotificationsEnabled();
    }
}
