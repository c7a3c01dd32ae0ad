/*
 * Looper listener that reschedules the service's upload-photo reminder on every message it
 * receives, ignoring the message's contents and result code.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.NotificationService;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class NotificationRefreshListener implements BTMessageLooper.OnMessageListener {
    final NotificationService service;

    public NotificationRefreshListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onMessage(Message msg) {
        NotificationService.rescheduleUploadPhotoReminder(service);
    }
}
