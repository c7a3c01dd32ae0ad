/*
 * Turns a compat notification builder into a platform Notification. It copies the builder's
 * fields, in a fixed order, into a NotificationHelper constructor, then adds each action and at
 * most one expanded style, and finally calls build. The helper is the only state and lives for one
 * call, so actions and style must be applied before build() or they are lost.
 */
package unnamed;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;

public class CompatNotificationBuildStrategy implements NotificationBuilder {
    @Override
    public Notification buildNotification(NotificationCompat.Builder builder) {
        NotificationHelper helper = new NotificationHelper(builder.a,
                builder.r,
                builder.b,
                builder.c,
                builder.h,
                builder.f,
                builder.i,
                builder.d, builder.e, builder.g,
                builder.n,
                builder.o,
                builder.p,
                builder.k,
                builder.j,
                builder.m);

        // Actions are added in list order, each reduced to its icon, title and intent.
        for (NotificationCompat.Action action : builder.q) {
            helper.addAction(action.icon, action.title, action.actionIntent);
        }

        // A null style, or any style class other than the three checked, gets no expanded layout.
        if (builder.l != null) {
            if (builder.l instanceof NotificationCompat.BigTextStyle) {
                NotificationCompat.BigTextStyle style = (NotificationCompat.BigTextStyle) builder.l;
                helper.showBigText(style.e, style.g, style.f, style.a);
            } else if (builder.l instanceof NotificationCompat.InboxStyle) {
                NotificationCompat.InboxStyle style = (NotificationCompat.InboxStyle) builder.l;
                helper.showInbox(style.e, style.g, style.f, style.a);
            } else if (builder.l instanceof NotificationCompat.BigPictureStyle) {
                NotificationCompat.BigPictureStyle style = (NotificationCompat.BigPictureStyle) builder.l;
                helper.showBigPicture(style.e, style.g, style.f, style.a, style.b, style.c);
            }
        }

        return helper.build();
    }
}
