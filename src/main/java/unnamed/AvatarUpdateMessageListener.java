/*
 * Handles the reply to a baby avatar update. It matches the reply to the pending request, then
 * either stores and reloads the new avatar or reports the error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AvatarUpdateMessageListener implements BTMessageLooper.OnMessageListener {
  final TimeLineActivity activity;

  public AvatarUpdateMessageListener(TimeLineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(Message msg) {
    // The wait dialog is hidden for every message, even one whose id does not match.
    activity.hideWaitDialog();
    Bundle data = msg.getData();
    int requestId = data.getInt("requestId", 0);
    // A message without requestId reads as 0, and the nonzero check on the stored id means such a
    // message never matches.
    if (TimeLineActivity.getBabyUpdateId(activity) != 0
        && requestId == TimeLineActivity.getBabyUpdateId(activity)) {
      if (TimeLineActivity.isMessageOK(msg)) {
        if (activity.mCurrentBaby != null) {
          activity.mCurrentBaby.setAvatar(TimeLineActivity.getAvatarJson(activity));
        }
        TimeLineActivity.loadAvatar(activity, TimeLineActivity.getAvatarWidth(activity),
            TimeLineActivity.getAvatarHeight(activity), true);
      } else {
        // Errors are shown only while the activity is not paused.
        if (!activity.mPause) {
          CommonUI.showError(activity, msg.arg1);
        }
      }
    }
  }
}
