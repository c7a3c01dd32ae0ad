/*
 * Handles the reply to a baby data request by first closing the wait dialog. On success it stores
 * the returned baby data and refreshes the views. On failure it shows the error code, but only
 * while the activity is not paused.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyDataRes;
import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyDataMessageListener implements BTMessageLooper.OnMessageListener {
  
  final BabyInfoActivity activity;

  public BabyDataMessageListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(final Message message) {
    activity.hideWaitDialog();
    if (BabyInfoActivity.isMessageOK(message)) {
      BabyDataRes res = (BabyDataRes) message.obj;
      // A successful message with no response object changes nothing.
      if (res != null) {
        BabyInfoActivity.setBabyData(activity, res.getBabyData());
        BabyInfoActivity.updateBabyViews(activity);
      }
    } else if (!BabyInfoActivity.isPaused(activity)) {
      // arg1 carries the error code that the error display turns into a message.
      CommonUI.showError(activity, message.arg1);
    }
  }
}
