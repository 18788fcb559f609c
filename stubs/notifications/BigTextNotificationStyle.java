// Stand-in for androidx.core NotificationCompat.BigTextStyle: the texts of the expanded notification.
package notifications;

public class BigTextNotificationStyle {
    public CharSequence bigText, bigContentTitle, summaryText;
    public boolean summaryTextSet;
}
