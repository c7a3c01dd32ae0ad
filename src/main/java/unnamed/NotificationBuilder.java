/*
 * Callback that turns a NotificationCompat.Builder into a finished Notification.
 */
package unnamed;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

public interface NotificationBuilder {
	Notification buildNotification(NotificationCompat.Builder builder);

}
