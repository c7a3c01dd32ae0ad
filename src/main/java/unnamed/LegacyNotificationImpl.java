/*
 * Builds a notification from a compat builder using the older platform API. It fills the builder's
 * notification with title, text and content intent, and adds the high-priority flag only when the
 * builder's priority is above 0.
 */
package unnamed;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

/**
 * Provides a backward-compatible notification.
 */
public class LegacyNotificationImpl implements NotificationBuilder {
    @Override
    public Notification buildNotification(NotificationCompat.Builder b) {
        Notification n = b.mNotification;
        n.setLatestEventInfo(b.mContext, b.mContentTitle, b.mContentText, b.mContentIntent);
        if (b.mPriority > 0) {
            n.flags |= Notification.FLAG_HIGH_PRIORITY;
        }
        return n;
    }
}
