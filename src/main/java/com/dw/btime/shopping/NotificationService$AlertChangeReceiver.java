package com.dw.btime.shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.util.Utils;

/**
 * Reacts to the app-internal "action_alert_notify_changed" broadcast by syncing the queued
 * reminder messages with the two switches.
 */
public class NotificationService$AlertChangeReceiver extends BroadcastReceiver {
    final NotificationService service;

    public NotificationService$AlertChangeReceiver(NotificationService service) {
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
