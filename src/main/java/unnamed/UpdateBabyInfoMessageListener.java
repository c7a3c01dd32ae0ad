/*
 * Handles the reply to a baby info update. The wait dialog always closes, but the reply is acted
 * on only when its request id equals the activity's current one and the request was not cancelled.
 * On success it reloads the baby from the manager, marks the info as changed, refreshes the part
 * named by the update type and shows a saved tip.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class UpdateBabyInfoMessageListener implements BTMessageLooper.OnMessageListener {

  final BabyInfoActivity activity;

  public UpdateBabyInfoMessageListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(final Message message) {
    activity.hideWaitDialog();
    // A missing requestId reads as 0, and a missing type reads as -1, which matches no branch
    // below.
    int id = message.getData().getInt("requestId", 0);
    final int type = message.getData().getInt("update_babyinfo_type", -1);
    // After a cancel sets the id to 0 and mCancelled to true, late replies for the old request
    // fail this test and are ignored.
    if (id == activity.mRequestId && !activity.mCancelled) {
      // The updating flag is cleared for both the success and the failure of a matching reply.
      BabyInfoActivity.setUpdating(activity, false);
      if (BabyInfoActivity.isMessageOK(message)) {
        Flurry.logEvent("Update baby info successfully");
        BabyInfoActivity.setBabyData(activity, BTEngine.singleton().getBabyMgr().getBaby(BabyInfoActivity.getBabyId(activity)));
        BabyInfoActivity.setInfoChanged(activity, true);
        // Type 1 reloads the avatar, type 2 reloads the cover and ends cover uploading, types 3 to
        // 5 refresh the matching date field, and type 6 applies the settings; any other type still
        // shows the success tip.
        if (type == 1) {
          activity.loadAvatar();
        } else if (type == 2) {
          activity.loadCover();
          BabyInfoActivity.setCoverUploading(activity, false);
        } else if (type == 3
                || type == 4
                || type == 5) {
          BabyInfoActivity.updateFieldView(activity, type);
        } else if (type == 6) {
          BabyInfoActivity.onSettingUpdated(activity);
        }
        CommonUI.showTipInfo(activity, R.string.str_save_ok);
      } else if (!BabyInfoActivity.isPaused(activity)) {
        // Failures are shown only while the activity is not paused, and as the error code from
        // arg1.
        CommonUI.showError(activity, message.arg1);
      }
    }
  }
}
