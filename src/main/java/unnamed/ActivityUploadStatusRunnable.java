/*
 * Applies a new upload status to one activity and tells the UI about it. It writes the status into
 * the activity manager, then posts an upload message carrying the activity id, the status and,
 * optionally, the invite-bar flag. When the status is 3 and notifyFailure is set, it also shows an
 * upload-fail notification named after the baby. If the app is in the foreground it also schedules
 * message 1 on the uploader's handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityUploader;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.util.Utils;

public class ActivityUploadStatusRunnable  implements Runnable {
    final ActivityUploader uploader;

    private final long babyId;
    private final long activityId;
    private final int status;
    private final boolean updateInviteBar;
    private final boolean notifyFailure;

    public ActivityUploadStatusRunnable(
            ActivityUploader uploader, long babyId, long activityId,
            int status, boolean updateInviteBar, boolean notifyFailure) {
        this.uploader = uploader;
        this.babyId = babyId;
        this.activityId = activityId;
        this.status = status;
        this.updateInviteBar = updateInviteBar;
        this.notifyFailure = notifyFailure;
    }

    @Override
    public void run() {
        // The two trailing zeros are passed as given; this runnable has no other values for them.
        BTEngine.singleton().getActivityMgr().updateActivityStatus(babyId,
                activityId, status, 0, 0);
        Message msg = Message.obtain();
        msg.arg1 = 0;
        Bundle data = msg.getData();
        data.putLong("actid", activityId);
        data.putInt("status", status);
        // The key is added only when the flag is set, so receivers see it absent rather than false
        // otherwise.
        if (updateInviteBar) {
            data.putBoolean("update_invite_bar", true);
        }
        BTEngine.singleton().getMessageLooper().sendMessage("MSG.ACTIVITY.UPLOAD", msg);
        if (status == 3) {
            if (notifyFailure) {
                BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
                // Stays empty when the baby is not found in the baby manager, so the notification
                // text then has an empty name.
                String babyName = "";
                BabyData baby;
                baby = babyMgr.getBaby(babyId);
                if (baby != null) {
                    babyName = baby.getNickName();
                }
                String title = ActivityUploader.getContext(uploader).getResources().getString(
                        R.string.str_upload_fail_notify, babyName);
                BTEngine.singleton().getNotifyMgr().showUploadFailNotification(
                        ActivityUploader.getContext(uploader), 1000, title, babyId);

                // The handler is checked for null before use; message 1 is sent five seconds
                // later, since sendMessageDelayed takes milliseconds.
                if (Utils.isAppResume(ActivityUploader.getContext(uploader)) &&
                        ActivityUploader.getHandler(uploader) != null) {
                    Message msgReport = ActivityUploader.getHandler(uploader).obtainMessage(1);
                    ActivityUploader.getHandler(uploader).sendMessageDelayed(msgReport, 5000L);
                }
            }
        }
    }
}
