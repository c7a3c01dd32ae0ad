/*
 * Builds a platform Notification from an existing one plus extra content, using
 * Notification.Builder. The constructor copies timing, icon, views, sound, vibration, lights,
 * flags and the delete intent from the given notification, and takes the other values from its
 * arguments. Actions and an expanded style can then be added, and build produces the result.
 * Actions and styles must be added before build, because each call writes into the shared builder.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

class NotificationHelper {
    /**
     * Holds all the state: every method adds to it, and build reads it.
     */
    private Notification.Builder builder;

    public NotificationHelper(Context context, Notification notification, CharSequence contentTitle,
                              CharSequence contentText, CharSequence contentInfo,
                              RemoteViews tickerView, int number, PendingIntent contentIntent,
                              PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax,
                              int progress, boolean progressIndeterminate, boolean showWhen,
                              int priority, CharSequence subText) {
        // The three flag tests each pick a single bit out of notification.flags. For example, with
        // only FLAG_AUTO_CANCEL set, autoCancel becomes true while ongoing and onlyAlertOnce stay
        // false. FLAG_HIGH_PRIORITY likewise decides the high-priority argument of the full-screen
        // intent.
        builder = new Notification.Builder(context).setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, tickerView)
                .setSound(notification.sound, notification.audioStreamType)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (notification.flags &
                        Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(showWhen)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
    }

    /**
     * Each call adds one more action to the builder; this method does not check for duplicates.
     */
    public void addAction(int icon, CharSequence title, PendingIntent actionIntent) {
        builder.addAction(icon, title, actionIntent);
    }

    /**
     * Constructing the style with the builder attaches it to that builder, so nothing has to be
     * returned or stored here.
     */
    public void showBigText(CharSequence bigContentTitle, boolean showSummary,
                            CharSequence summaryText, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(builder)
                .setBigContentTitle(bigContentTitle).bigText(bigText);
        // Without showSummary the summary text is ignored, even when it is given.
        if (showSummary) {
            style.setSummaryText(summaryText);
        }
    }

    public void showBigPicture(CharSequence bigContentTitle, boolean showSummary,
                               CharSequence summaryText, Bitmap bigPicture, Bitmap bigLargeIcon,
                               boolean showLargeIcon) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder)
                .setBigContentTitle(bigContentTitle) .bigPicture(bigPicture);
        // Without showLargeIcon, bigLargeIcon is ignored.
        if (showLargeIcon) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (showSummary) {
            style.setSummaryText(summaryText);
        }
    }

    public void showInbox(CharSequence bigContentTitle, boolean showSummary,
                          CharSequence summaryText, ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(builder)
                .setBigContentTitle(bigContentTitle);
        if (showSummary) {
            style.setSummaryText(summaryText);
        }
        // Lines are added in list order; a null list throws NullPointerException here.
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }

    /**
     * Returns a notification that reflects everything added to the builder so far.
     */
    public Notification build() {
        return builder.build();
    }
}
