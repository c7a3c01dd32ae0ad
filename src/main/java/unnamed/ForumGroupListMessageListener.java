/*
 * Handles replies on the all-groups screen. It always hides the wait dialog first, then acts only
 * when the reply's requestId matches the activity's pending add request. On success, it refreshes
 * the group list and queues a tip with the joined-group count.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

public class ForumGroupListMessageListener
  implements BTMessageLooper.OnMessageListener
{
  final ForumAllGroupListActivity mActivity;

  public ForumGroupListMessageListener(ForumAllGroupListActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onMessage(Message message)
  {
    this.mActivity.hideWaitDialog();
    // A reply without requestId reads as 0. An add request id of 0 is never treated as a match.
    int requestId = message.getData().getInt("requestId", 0);
    if ((ForumAllGroupListActivity.getAddRequestId(this.mActivity) != 0) && (ForumAllGroupListActivity.getAddRequestId(this.mActivity) == requestId))
    {
      // error code 9009 is handled the same way as success
      if ((!ForumAllGroupListActivity.isMessageOK(message)) && (message.arg1 != 9009))
      {
        // Any other failure shows the error code from arg1 and leaves the list as it is.
        CommonUI.showError(this.mActivity, message.arg1);
        return;
      }
      // The order is: mark the result as changed, redraw the groups for the selected tag, then
      // queue the joined-count tip.
      ForumAllGroupListActivity.setResultChanged(this.mActivity, true);
      ForumAllGroupListActivity.showGroups(this.mActivity, ForumAllGroupListActivity.getSelectedTagId(this.mActivity));
      this.mActivity.runOnUiThread(new ShowGroupLimitTipTask(this));
      return;
    }
  }
}
