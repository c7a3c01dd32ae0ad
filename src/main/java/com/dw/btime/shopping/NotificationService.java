package com.dw.btime.shopping;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.Utils;

import java.util.Calendar;
import java.util.Date;

import unnamed.NotificationHandler;
import unnamed.NotificationMessageListener;
import unnamed.NotificationRefreshListener;
import unnamed.NotificationRemindListener;
import unnamed.TokenInvalidListener;

import android.content.BroadcastReceiver;
import android.content.Context;
/**
 * Background service that drives the reminder schedule. Each reminder kind is a Handler message
 * code: 1 fetches messages, 3 is the daily reminder, 4 is the unread-count check, 6 is take-photo
 * and 7 is upload-photo. The handler reschedules each one after it fires, through the static
 * reschedule helpers.
 */
public class NotificationService extends Service {
    public static final int WHAT_NEW_BABY = 1;
    public static final int WHAT_DEL_BABY = 2;
    public static final String MSG_NEW_USER_OPER_BABY = "msg.newuser.oper.baby";
    public static final String MSG_PROMPT_ADD_ACTIVITY = "msg.prompt.add.activity";

    /**
     * Created once in initHandler. Every scheduling method does nothing while it is null.
     */
    private Handler handler;
    private BTMessageLooper.OnMessageListener unreadCountListener;
    private BTMessageLooper.OnMessageListener invalidTokenListener;
    private NotificationService.AlertChangeReceiver alertChangeReceiver;

    public static Handler getHandler(NotificationService service) {
        return service.handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The receiver is registered before the reminders are scheduled, so a settings change
        // during startup is not lost.
        registerAlertReceiver();

        BTMessageLooper mLooper = BTEngine.singleton().getMessageLooper();
        // The looper listeners are registered only once per service instance. The token listener
        // sits inside this block, so it is registered only together with the unread-count
        // listener.
        if (unreadCountListener == null) {
            unreadCountListener = new NotificationRemindListener(this);
            mLooper.registerReceiver("/remind/unread_count/get",
                    unreadCountListener);
            mLooper.registerReceiver(MSG_PROMPT_ADD_ACTIVITY,
                    new NotificationRefreshListener(this));
            mLooper.registerReceiver(MSG_NEW_USER_OPER_BABY,
                    new NotificationMessageListener(this));
            if (invalidTokenListener == null) {
                invalidTokenListener = new TokenInvalidListener(this);
                mLooper.registerReceiver(
                        "cmd_invalid_token",
                        invalidTokenListener);
            }
        }

        // The handler must exist before the schedule calls below, because each of them silently
        // skips when it is null.
        initHandler();
        //启动提醒未读数信息
        scheduleUnreadCheck(0);
        //启动上传照片提醒
        scheduleUploadPhotoReminder();
        //启动每日记录提醒
        scheduleDailyReminder();
        //启动拍照提醒
        scheduleTakePhotoReminder();

        // A failure to set the vaccination alarm is swallowed, so it cannot stop the service from
        // starting.
        try {
            Utils.setVaccAlarmIntent(this);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Registration errors are swallowed. In that case alertChangeReceiver stays set even though
     * registration may not have happened.
     */
    private void registerAlertReceiver() {
        try {
            alertChangeReceiver = new NotificationService.AlertChangeReceiver(NotificationService.this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_alert_notify_changed");
            registerReceiver(alertChangeReceiver, intentFilter);
        }
        catch (SecurityException e) {
        }
        catch (Exception e) {
        }
    }

    private void unregisterAlertReceiver() {
        // Null-guarded and cleared afterwards, so a second call does nothing.
        if (alertChangeReceiver != null) {
            unregisterReceiver(alertChangeReceiver);
            alertChangeReceiver = null;
        }
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        if (handler == null) {
            handler = new NotificationHandler(this);
        }
    }

    public static void rescheduleUnreadCheck(NotificationService service, long delayMillis) {
        service.scheduleUnreadCheck(delayMillis);
    }

    /**
     * 调度下次向后台查询是否有未读数消息
     *
     * @param delayMillis 延时schedule毫秒
     */
    private void scheduleUnreadCheck(long delayMillis) {
        if (handler != null) {
            Message msg = this.handler.obtainMessage(4);
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static void rescheduleNofiMsg(NotificationService service, long delayMillis) {
        service.scheduleNofiMsg(delayMillis);
    }

    /**
     * 调度向后台获取消息的指令
     *
     * @param delayMillis 延时schedule毫秒
     */
    private void scheduleNofiMsg(long delayMillis) {
        Config cfg = BTEngine.singleton().getConfig();
        if(cfg.isNofiMsgOn()) {
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }

    public static void rescheduleDailyReminder(NotificationService service) {
        service.scheduleDailyReminder();
    }

    /**
     * 调度每日发送提醒消息的指令
     */
    private void scheduleDailyReminder() {
        // Switch "2" controls the daily reminder. The message fires at 19:00:00.000 tomorrow.
        // Example: at 10:00 today the delay is 33 hours.
        boolean isOn = !Utils.isNotifyClosed("2");
        if (isOn && handler != null) {
            long triggerTime = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(triggerTime + 86400000L);
            cal.set(Calendar.HOUR_OF_DAY, 19);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Message msg = handler.obtainMessage(3);
            handler.sendMessageDelayed(msg, cal.getTimeInMillis() - triggerTime);
        }
    }

    public static void rescheduleTakePhotoReminder(NotificationService service) {
        service.scheduleTakePhotoReminder();
    }

    /**
     * 调度拍照提醒
     */
    private void scheduleTakePhotoReminder() {
        boolean isOn;
        Config config = BTEngine.singleton().getConfig();
        // Uses switch "3", the same one as the upload reminder. It runs only if a photo was taken
        // less than 4 days (345,600,000 ms) ago. A takePhotoTime of 0 or below means none was
        // recorded.
        isOn = !Utils.isNotifyClosed("3");
        if (isOn && handler != null) {
            long takePhotoTime = config.getTakePhotoTime();
            long triggerTime = System.currentTimeMillis();
            if(takePhotoTime > 0 && triggerTime - takePhotoTime < 4*24*3600*1000){
                Calendar cal = Calendar.getInstance();
                // The target day is always tomorrow. Each 24-hour age band picks its own text. A
                // Saturday target swaps in the weekday-named variant.
                cal.setTimeInMillis(triggerTime + 86400000L);
                String str = "";
                if(triggerTime - takePhotoTime < 24*3600*1000){
                    if (Utils.isSaturday(cal.getTime())) {
                        str = getResources().getString(R.string.str_today_take_photo, getResources().getString(R.string.str_take_photo_monday));
                    } else {
                        str = getResources().getString(R.string.str_today_take_photo_1);
                    }
                }else if(triggerTime - takePhotoTime < 2*24*3600*1000){
                    if (Utils.isSaturday(cal.getTime())) {
                        str = getResources().getString(R.string.str_today_take_photo, getResources().getString(R.string.str_take_photo_tuesday));
                    } else {
                        str = getResources().getString(R.string.str_today_take_photo_2);
                    }
                }else if(triggerTime - takePhotoTime < 3*24*3600*1000){
                    if (Utils.isSaturday(cal.getTime())) {
                        str = getResources().getString(R.string.str_today_take_photo, getResources().getString(R.string.str_take_photo_wednesday));
                    } else {
                        str = getResources().getString(R.string.str_today_take_photo_3);
                    }
                }else if(triggerTime - takePhotoTime < 4*24*3600*1000){
                    if (Utils.isSaturday(cal.getTime())) {
                        str = getResources().getString(R.string.str_today_take_photo, getResources().getString(R.string.str_take_photo_thursday));
                    } else {
                        str = getResources().getString(R.string.str_today_take_photo_4);
                    }
                }
                //三天内为早上 7:30， 其他的为晚上19点
                if (triggerTime - takePhotoTime < 3 * 24 * 3600 * 1000) {
                    cal.set(Calendar.HOUR_OF_DAY, 7);
                    cal.set(Calendar.MINUTE, 30);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 19);
                    cal.set(Calendar.MINUTE, 0);
                }
                // The Saturday override wins over both times above, because it is applied last.
                if (Utils.isSaturday(cal.getTime())) {//周六的时候改为早上10点发送
                    cal.set(Calendar.HOUR_OF_DAY, 10);
                    cal.set(Calendar.MINUTE, 0);
                }
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                Message msg = handler.obtainMessage(6);
                // Setting what again is redundant with obtainMessage(6). The handler reads the
                // text to show from obj.
                msg.what = 6;
                msg.obj = str;
                handler.sendMessageDelayed(msg, cal.getTimeInMillis() - triggerTime);
            }
        }
    }

    public static void rescheduleUploadPhotoReminder(NotificationService service) {
        service.scheduleUploadPhotoReminder();
    }

    /**
     * 调度上传照片提醒信息
     */
    private void scheduleUploadPhotoReminder() {
        boolean isOn;
        Config cfg = BTEngine.singleton().getConfig();
        // Runs only if the last upload was less than 4 weeks ago. The 4-week bounds use long
        // literals; the shorter bounds still fit in an int.
        isOn = !Utils.isNotifyClosed("3");
        if (isOn && handler != null) {
            long triggerTime = System.currentTimeMillis();//当前的时间点
            long lastUploadTime = cfg.getUploadPhotoTime();
            if(lastUploadTime > 0 && triggerTime - lastUploadTime < 4 * 7 * 24 * 3600 * 1000L) {
                String str = "";
                int day = 0;
                // day counts the full days until the next week boundary after the upload. Example:
                // an upload 3.5 days ago gives 3 whole days, so the reminder fires 8 - 3 = 5 days
                // from now. For the later bands, 15, 22 and 29 are used the same way.
                if(triggerTime - lastUploadTime < 7 * 24 * 3600 * 1000){
                    str = getResources().getString(R.string.str_reminder_upload_photo_very_less);
                    day = (int) ((triggerTime - lastUploadTime) / (1000 * 3600 * 24));
                    day=8-day;
                }else if(triggerTime - lastUploadTime < 2 * 7 * 24 * 3600 * 1000){
                    str = getResources().getString(R.string.str_reminder_upload_photo_less);
                    day = (int) ((triggerTime - lastUploadTime) / (1000 * 3600 * 24));
                    day=15-day;
                }else if(triggerTime - lastUploadTime < 3 * 7 * 24 * 3600 * 1000){
                    str = getResources().getString(R.string.str_reminder_upload_cts_photo_more);
                    day = (int) ((triggerTime - lastUploadTime) / (1000 * 3600 * 24));
                    day=22-day;
                }else if(triggerTime - lastUploadTime < 4 * 7 * 24 * 3600 * 1000L){
                    str = getResources().getString(R.string.str_reminder_upload_cts_photo_more_more);
                    day = (int) ((triggerTime - lastUploadTime) / (1000 * 3600 * 24));
                    day=29-day;
                }
                Calendar cal = Calendar.getInstance();
                // The day offset is computed in long to avoid int overflow. The time is then
                // pinned to 11:00:00.000 on that day.
                cal.setTimeInMillis(triggerTime + (day * 24 * 60 * 60 * 1000L));
                cal.set(Calendar.HOUR_OF_DAY, 11);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                Message msg = handler.obtainMessage(7);
                msg.what = 7;
                msg.obj = str;
                handler.sendMessageDelayed(msg, cal.getTimeInMillis() - triggerTime);
            }
        }
    }

    public static long computeCheckInterval(NotificationService service) {
        return service.getCheckInterval();
    }

    /**
     * 如果现在凌晨1点到6点，则下次时间为6点之后2小时
     * 如果用户超过24小时没有使用app， 刷新间隔为3小时
     * 如果用户超过7(168)天没有使用app， 刷新间隔为24小时
     * 如果用户超过30(720)天没有使用app， 停止提醒
     * 其他情况刷新间隔为1小时
     *
     * @return 如果返回-1,不再进行未读数提醒检测
     */
    private long getCheckInterval(){
        // The 01:00 and 06:00 bounds are taken from today's date. Between them, the next check is
        // at 08:00. Example: at 03:30 the result is 2.5 h + 2 h = 4.5 h.
        long ls1 = Utils.getCustomTimeInMillis(new Date(), 1, 0, 0, 0);
        long ls6 = Utils.getCustomTimeInMillis(new Date(), 6, 0, 0, 0);
        long checkInterval;
        long curTime = System.currentTimeMillis();
        if (ls1 <= curTime && curTime < ls6) {
            checkInterval = ls6 - curTime + Math.round(2 * 60 * 60 * 1000f);
        } else {
            Config cfg = BTEngine.singleton().getConfig();
            // Whole hours since the app was last opened. Each band's upper bound is inclusive, so
            // exactly 24 h still gives a 1-hour interval.
            long time = (curTime - cfg.getLastOpenAppTime()) / 1000 / 60 / 60;
            if (0 <= time && time <= 24) {
                checkInterval = 60 * 60 * 1000;
            } else if (24 < time && time <= 168) {
                checkInterval = 3 * 60 * 60 * 1000;
            } else if (168 < time && time <= 720) {
                checkInterval = 24 * 60 * 60 * 1000;
            } else if (720 < time) {
                checkInterval = -1;
            } else {
                checkInterval = 60 * 60 * 1000;
            }
        }
        return checkInterval;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterAlertReceiver();

        // Only the two listeners that have fields are unregistered here. The refresh and message
        // listeners registered in onCreate are not kept in fields.
        BTMessageLooper mLooper = BTEngine.singleton().getMessageLooper();
        if (unreadCountListener != null) {
            mLooper.unregisterReceiver(unreadCountListener);
            unreadCountListener = null;
        }
        if (invalidTokenListener != null) {
            mLooper.unregisterReceiver(invalidTokenListener);
            invalidTokenListener = null;
        }
    }

    /**
     * Reacts to the app-internal "action_alert_notify_changed" broadcast by syncing the queued
     * reminder messages with the two switches.
     */
    public static class AlertChangeReceiver extends BroadcastReceiver {
        final NotificationService service;

        public AlertChangeReceiver(NotificationService service) {
            super();
            this.service= service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_alert_notify_changed".equals(intent.getAction())) {
                boolean semOn;
                boolean tcpOn;
                semOn = !Utils.isNotifyClosed("2");
                tcpOn = !Utils.isNotifyClosed("3");
                // Checking hasMessages first keeps an already queued reminder from being scheduled
                // twice. When a switch is off, its pending messages are removed.
                if (NotificationService.getHandler(service) != null) {
                    // Switch "3" covers both photo reminders (7 for upload, 6 for take-photo). Switch
                    // "2" covers the daily reminder (3).
                    if (tcpOn) {
                        if (!NotificationService.getHandler(service).hasMessages(
                                7)) {
                            NotificationService.rescheduleUploadPhotoReminder(service);
                        }
                        if (!NotificationService.getHandler(service).hasMessages(
                                6)) {
                            NotificationService.rescheduleTakePhotoReminder(service);
                        }
                    } else {
                        if (NotificationService.getHandler(service).hasMessages(
                                7)) {
                            NotificationService.getHandler(service).removeMessages(
                                    7);
                        }
                        if (NotificationService.getHandler(service).hasMessages(
                                6)) {
                            NotificationService.getHandler(service).removeMessages(
                                    6);
                        }
                    }
                    if (semOn) {
                        if (!NotificationService.getHandler(service).hasMessages(
                                3)) {
                            NotificationService.rescheduleDailyReminder(service);
                        }
                    } else if (NotificationService.getHandler(service).hasMessages(
                                    3)) {
                        NotificationService.getHandler(service).removeMessages(
                                3);
                    }
                }
            }
        }
    }
}
