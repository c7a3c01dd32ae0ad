/*
 * Records a new upload status for one care-data item through the pregnancy manager, then
 * broadcasts it on the engine's message looper as "MSG.CAREDATA.UPLOAD", carrying the care id, the
 * status and, when requested, an invite-bar flag. For status 3 with notices enabled, it also looks
 * up the baby's nickname for a failure string. If the app is in the foreground and the uploader
 * has a handler, it also schedules message 1 on that handler five seconds later.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.PregnantUploader;
import com.dw.btime.shopping.util.Utils;

public class CareDataStatusRunnable implements Runnable {
    private final long babyId;
    private final long careId;
    private final boolean showNotice;
    private final int status;
    final PregnantUploader uploader;
    private final boolean updateInviteBar;

    public CareDataStatusRunnable(PregnantUploader pregnantUploader, long id, long cId, int status, boolean saveInviteBar, boolean needShowNotice) {
        this.uploader = pregnantUploader;
        this.babyId = id;
        this.careId = cId;
        this.status = status;
        this.updateInviteBar = saveInviteBar;
        this.showNotice = needShowNotice;
    }

    @Override
    public void run() {
        // The manager is updated before the broadcast, so the message goes out only after the
        // manager has been given the new status.
        BTEngine.singleton().getPregnantMgr().updateCareDataStatus(this.babyId, this.careId, this.status);
        Message msg = Message.obtain();
        msg.arg1 = 0;
        Bundle bd = msg.getData();
        bd.putLong("careid", this.careId);
        bd.putInt("status", this.status);
        // The key is only put when the flag is true, so a receiver reading it with Bundle's false
        // default gets the same answer either way.
        if (this.updateInviteBar) {
            bd.putBoolean("update_invite_bar", true);
        }
        BTEngine.singleton().getMessageLooper().sendMessage("MSG.CAREDATA.UPLOAD", msg);
        if (this.status == 3 && this.showNotice) {
            BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(this.babyId);
            String nickName = "";
            // getBaby may return null, in which case the nickname stays empty.
            if (baby != null) {
                nickName = baby.getNickName();
            }
            PregnantUploader.getContext(uploader).getResources().getString(R.string.str_upload_fail_notify, new Object[]{nickName});
            if (Utils.isAppResume(PregnantUploader.getContext(uploader)) && PregnantUploader.getHandler(uploader) != null) {
                Message noticeMsg = PregnantUploader.getHandler(uploader).obtainMessage(1);
                PregnantUploader.getHandler(uploader).sendMessageDelayed(noticeMsg, 5000L);
            }
        }
    }
}
