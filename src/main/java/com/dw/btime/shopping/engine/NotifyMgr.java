/*
 * Builds and posts status-bar notifications through Android's NotificationManager, tagging each
 * with the package name from getNotiTag so the tagged cancel calls can find them. Each show method
 * chooses the launcher icon (an older one below API 14), sets the auto-cancel flag, and in most
 * cases adds sound or vibration only when the user's Config setting, the caller's flag and the
 * no-disturb check all allow it. Most attach a PendingIntent that opens MainTabActivity with
 * extras naming the source, while two use an Intent with no target. Several reminder methods first
 * check Utils.isNotifyClosed with a category string. Every method catches all exceptions, so a
 * failure simply posts nothing.
 */
package com.dw.btime.shopping.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

public class NotifyMgr {

    /**
     * Holds no state; the context is ignored and each call receives its own.
     */
    public NotifyMgr(Context context) {

    }

    /**
     * Vibration needs the Config switch, the vibrate argument and no active no-disturb period, and
     * sound follows the same three-way test. Lights depend only on the lights argument. For
     * example, with Config audio on, sound=true and inside the no-disturb period, no sound is
     * added.
     */
    public void showNotification(Context context, int id, String alert, boolean sound, boolean vibrate, boolean lights, int actionType) {
        try {
            Config config = BTEngine.singleton().getConfig();
            boolean notifyAudioOn = config.isNotifyAudioOn();
            boolean notifyVibrateOn = config.isNotifyVibrateOn();

            int icon = R.drawable.icon;
            if (Build.VERSION.SDK_INT < 14) {
                icon = R.drawable.icon_old;
            }
            String msg = null;
            // A null ticker text means no scrolling ticker is shown when the notification is
            // posted.
            Notification n = new Notification(icon, msg, System.currentTimeMillis());
            if (notifyVibrateOn && vibrate && !Utils.isDuringNoDisturbPeriod()) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }

            if (notifyAudioOn && sound && !Utils.isDuringNoDisturbPeriod()) {
                n.defaults |= Notification.DEFAULT_SOUND;
            }
            if (lights) n.defaults |= Notification.DEFAULT_LIGHTS;
            // Plain assignment replaces any earlier flags, leaving only auto-cancel, so a tap
            // removes the notification.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
            intent.putExtra("action_type", actionType);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromnotification", true);
            // A time-based action makes each Intent distinct for PendingIntent matching. Without
            // it, FLAG_UPDATE_CURRENT with the same request code would reuse one PendingIntent and
            // overwrite the extras of an earlier notification.
            intent.setAction(String.valueOf(System.currentTimeMillis()));

            // The request code is fixed at 0 here, so telling the PendingIntents apart depends on
            // the unique action set above.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The title is always the app name and the body is the alert text.
            n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Posting again with the same tag and id replaces the earlier notification rather
                // than adding a second one.
                nm.notify(getNotiTag(context), id, n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as showNotification, except the id is also put in the "type" extra so the opened
     * activity can read it.
     */
    public void showNewsNotification(Context context, int id, String alert, boolean sound, boolean vibrate, boolean lights, int actionType) {
        try {
            Config config = BTEngine.singleton().getConfig();
            boolean notifyAudioOn = config.isNotifyAudioOn();
            boolean notifyVibrateOn = config.isNotifyVibrateOn();

            int icon = R.drawable.icon;
            if (Build.VERSION.SDK_INT < 14) {
                icon = R.drawable.icon_old;
            }
            String msg = null;
            Notification n = new Notification(icon, msg, System.currentTimeMillis());
            if (notifyVibrateOn && vibrate && !Utils.isDuringNoDisturbPeriod()) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }

            if (notifyAudioOn && sound && !Utils.isDuringNoDisturbPeriod()) {
                n.defaults |= Notification.DEFAULT_SOUND;
            }
            if (lights) n.defaults |= Notification.DEFAULT_LIGHTS;
            n.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromnotification", true);
            intent.putExtra("type", id);
            intent.putExtra("action_type", actionType);
            intent.setAction(String.valueOf(System.currentTimeMillis()));

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(getNotiTag(context), id, n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Silent: there is no Config check, no sound, vibration or lights, and no category check. It
     * carries the bid extra.
     */
    public void showUploadFailNotification(Context context, int id, String alert, long bid) {
        try {

            int icon = R.drawable.icon;
            if (Build.VERSION.SDK_INT < 14) {
                icon = R.drawable.icon_old;
            }

            String msg = null;
            Notification n = new Notification(icon, msg, System.currentTimeMillis());
            n.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
            intent.putExtra("bid", bid);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromnotification", true);
            intent.setAction(String.valueOf(System.currentTimeMillis()));

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(getNotiTag(context), id, n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is posted when category "1" is closed. Here alarmOn, not a caller flag, gates sound
     * and vibration, and lights are always on. need_to_vacc is added only when vaccDone is false.
     */
    public void showVaccPrompt(Context context, int id, String alert, long bid,
                               long alertId, boolean vaccDone, boolean alarmOn) {
        try {
            Config config = BTEngine.singleton().getConfig();
            boolean notifyAudioOn = config.isNotifyAudioOn();
            boolean notifyVibrateOn = config.isNotifyVibrateOn();
            if (!Utils.isNotifyClosed("1")) {
                int icon = R.drawable.icon;
                if (Build.VERSION.SDK_INT < 14) {
                    icon = R.drawable.icon_old;
                }
                String msg = null;
                Notification n = new Notification(icon, msg, System.currentTimeMillis());
                if (notifyVibrateOn && !Utils.isDuringNoDisturbPeriod() && alarmOn) {
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (notifyAudioOn && !Utils.isDuringNoDisturbPeriod() && alarmOn) {
                    n.defaults |= Notification.DEFAULT_SOUND;
                }
                n.defaults |= Notification.DEFAULT_LIGHTS;
                n.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from_vacc_noti", true);
                if (!vaccDone) {
                    intent.putExtra("need_to_vacc", true);
                }
                intent.putExtra("alarm_vacc_time", alertId);
                intent.putExtra("bid", bid);
                intent.setAction(String.valueOf(System.currentTimeMillis()));

                // Unlike the first three methods, the notification id is used as the request code.
                PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.notify(getNotiTag(context), id, n);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shares category "1" and the from_vacc_noti extra with showVaccPrompt but sends no bid or
     * vaccine extras.
     */
    public void showPCarePrompt(Context context, int id, String alert, boolean alarmOn) {
        try {
            Config config = BTEngine.singleton().getConfig();
            boolean notifyAudioOn = config.isNotifyAudioOn();
            boolean notifyVibrateOn = config.isNotifyVibrateOn();
            if (!Utils.isNotifyClosed("1")) {
                int icon = R.drawable.icon;
                if (Build.VERSION.SDK_INT < 14) {
                    icon = R.drawable.icon_old;
                }
                String msg = null;
                Notification n = new Notification(icon, msg, System.currentTimeMillis());
                if (notifyVibrateOn && !Utils.isDuringNoDisturbPeriod() && alarmOn) {
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (notifyAudioOn && !Utils.isDuringNoDisturbPeriod() && alarmOn) {
                    n.defaults |= Notification.DEFAULT_SOUND;
                }
                n.defaults |= Notification.DEFAULT_LIGHTS;
                n.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from_vacc_noti", true);
                intent.setAction(String.valueOf(System.currentTimeMillis()));

                PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.notify(getNotiTag(context), id, n);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * There is no category check, and the intent carries no extras; alarmOn gates sound and
     * vibration.
     */
    public void showBirthPrompt(Context context, int id, String alert, boolean alarmOn) {
        try {
            Config config = BTEngine.singleton().getConfig();
            boolean notifyAudioOn = config.isNotifyAudioOn();
            boolean notifyVibrateOn = config.isNotifyVibrateOn();

            int icon = R.drawable.icon;
            if (Build.VERSION.SDK_INT < 14) {
                icon = R.drawable.icon_old;
            }

            String msg = null;
            Notification n = new Notification(icon, msg, System.currentTimeMillis());
            if (notifyVibrateOn && !Utils.isDuringNoDisturbPeriod() && alarmOn) {
                n.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (notifyAudioOn && !Utils.isDuringNoDisturbPeriod() && alarmOn) {
                n.defaults |= Notification.DEFAULT_SOUND;
            }
            n.defaults |= Notification.DEFAULT_LIGHTS;
            n.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(String.valueOf(System.currentTimeMillis()));

            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(getNotiTag(context), id, n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is posted when category "3" is closed. The Intent names no component and carries
     * only the time-based action, and there is no sound, vibration or lights.
     */
    public void showAddActiPrompt(Context context, int id, String alert) {
        try {
            if (!Utils.isNotifyClosed("3")) {
                int icon = R.drawable.icon;
                if (Build.VERSION.SDK_INT < 14) {
                    icon = R.drawable.icon_old;
                }

                String msg = null;
                Notification n = new Notification(icon, msg, System.currentTimeMillis());
                n.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent();
                intent.setAction(String.valueOf(System.currentTimeMillis()));

                PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.notify(getNotiTag(context), id, n);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lights only; there is no Config or category check.
     */
    public void showTakeAndUploadPhotoNotification(Context context, int id, String alert) {
        try {
            int icon = R.drawable.icon;
            if (Build.VERSION.SDK_INT < 14) {
                icon = R.drawable.icon_old;
            }

            String msg = null;
            Notification n = new Notification(icon, msg, System.currentTimeMillis());
            n.defaults |= Notification.DEFAULT_LIGHTS;
            n.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent().setClassName(context, "com.dw.btime.shopping.MainTabActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(String.valueOf(System.currentTimeMillis()));

            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(getNotiTag(context), id, n);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is posted when category "2" is closed. Sound and vibration depend only on Config and
     * the no-disturb check, since there is no caller flag, and the Intent names no component.
     */
    public void showAddGrowthPrompt(Context context, int id, String alert) {
        try {
            Config config = BTEngine.singleton().getConfig();
            boolean notifyAudioOn = config.isNotifyAudioOn();
            boolean notifyVibrateOn = config.isNotifyVibrateOn();
            if (!Utils.isNotifyClosed("2")) {
                int icon = R.drawable.icon;
                if (Build.VERSION.SDK_INT < 14) {
                    icon = R.drawable.icon_old;
                }
                String msg = null;
                Notification n = new Notification(icon, msg, System.currentTimeMillis());
                if (notifyVibrateOn && !Utils.isDuringNoDisturbPeriod()) {
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (notifyAudioOn && !Utils.isDuringNoDisturbPeriod()) {
                    n.defaults |= Notification.DEFAULT_SOUND;
                }
                n.defaults |= Notification.DEFAULT_LIGHTS;
                n.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent();
                intent.setAction(String.valueOf(System.currentTimeMillis()));

                PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                n.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), alert, contentIntent);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.notify(getNotiTag(context), id, n);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A tagged notification is removed only when both tag and id match. So 1001 is cancelled
     * without a tag, and the other fixed ids use the package tag that the show methods post with.
     */
    public void cancelAll(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(1001);
                nm.cancel(getNotiTag(context), 10001);
                nm.cancel(getNotiTag(context), 10002);
                nm.cancel(getNotiTag(context), 10000);
                nm.cancel(getNotiTag(context), 10003);
                nm.cancel(getNotiTag(context), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * cancel(id) with no tag matches only a notification posted with a null tag.
     */
    public void cancelAll(Context context, int id) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The package name serves as the tag shared by every notify and tagged cancel in this class.
     */
    public static String getNotiTag(Context context) {
        return context.getPackageName();
    }
}
