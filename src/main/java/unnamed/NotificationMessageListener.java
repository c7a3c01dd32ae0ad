/*
 * Looper listener for the notification service: message 1 reschedules the take-photo reminder, and
 * message 2 cancels any queued what-6 message on the service handler, which NotificationHandler
 * turns into a take-photo notification. Other codes are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.NotificationService;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class NotificationMessageListener implements BTMessageLooper.OnMessageListener {
    final NotificationService service;

    public NotificationMessageListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            NotificationService.rescheduleTakePhotoReminder(service);
        } else if (msg.what == 2) {
            if (NotificationService.getHandler(service) != null) {
                NotificationService.getHandler(service).removeMessages(6);
            }
        }
    }
}
