/*
 * Handles the reply to a save by first closing the wait dialog. On success it returns RESULT_OK
 * and finishes the activity. On failure, while the activity is not paused, it shows the error text
 * if there is any, and otherwise the error code in arg1.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.BabyInfoActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class SaveResultMessageListener implements BTMessageLooper.OnMessageListener {

  final BabyInfoActivity activity;

  public SaveResultMessageListener(BabyInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(final Message message) {
    activity.hideWaitDialog();
    if (BabyInfoActivity.isMessageOK(message)) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    } else if (!BabyInfoActivity.isPaused(activity)) {
      // getErrorInfo is called twice, once to test for text and once to show it.
      if (!TextUtils.isEmpty(activity.getErrorInfo(message))) {
        CommonUI.showError(activity, activity.getErrorInfo(message));
      } else {
        CommonUI.showError(activity, message.arg1);
      }
    }
  }
}
