// Stand-in for androidx.core NotificationCompat.Builder: collects the fields and builds a platform Notification.
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationBuilder {
    public final Context context;
    public final Notification notification = new Notification();
    public String channelId;
    public CharSequence contentTitle, contentText;
    public Bitmap largeIcon;
    public PendingIntent contentIntent;
    public BigTextNotificationStyle style;

    public NotificationBuilder(Context context) {
        this.context = context;
        notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setFlag(int mask, boolean value) {
        notification.flags = value ? notification.flags | mask : notification.flags & ~mask;
    }

    public void setStyle(BigTextNotificationStyle style) {
        this.style = style;
    }

    public Notification build() {
        // Only title, text, large icon, content intent, small icon, time and a big-text style
        // reach the platform builder here; NotificationCompat.Builder also passes actions,
        // priority, category and more.
        Notification.Builder b = new Notification.Builder(context, channelId).setWhen(notification.when)
                .setContentTitle(contentTitle).setContentText(contentText).setLargeIcon(largeIcon)
                .setContentIntent(contentIntent).setSmallIcon(notification.icon);
        if (style != null) {
            Notification.BigTextStyle big = new Notification.BigTextStyle().bigText(style.bigText)
                    .setBigContentTitle(style.bigContentTitle);
            if (style.summaryTextSet) big.setSummaryText(style.summaryText);
            b.setStyle(big);
        }
        Notification n = b.build();
        n.vibrate = notification.vibrate;
        n.ledARGB = notification.ledARGB;
        n.ledOnMS = notification.ledOnMS;
        n.ledOffMS = notification.ledOffMS;
        n.flags |= notification.flags;
        return n;
    }
}
