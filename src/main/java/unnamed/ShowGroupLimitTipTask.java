/*
 * Shows a tip on the all-groups screen about how many more groups can be joined. It counts the
 * groups ForumMgr returns for tag -1 and compares that count with 20.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.List;

class ShowGroupLimitTipTask
  implements Runnable
{
  final ForumGroupListMessageListener mListener;

  ShowGroupLimitTipTask(ForumGroupListMessageListener listener)
  {
    this.mListener = listener;
  }

  @Override
  public void run()
  {
    List<ForumGroup> groups = BTEngine.singleton().getForumMgr().getGroupsByTag(-1);
    int count;
    // A null list counts as 0 joined groups.
    if (groups != null)
      count = groups.size();
    else
      count = 0;
    // 20 groups is the limit; below it the remaining number is shown
    if (count >= 20)
    {
      CommonUI.showTipInfo(this.mListener.mActivity, R.string.str_forum_group_joined_none);
      return;
    }
    // The tip shows 20 minus the count: for example, 14 joined groups give 6.
    CommonUI.showTipInfo(this.mListener.mActivity, this.mListener.mActivity.getResources().getString(R.string.str_forum_group_joined_left, new Object[] { Integer.valueOf(20 - count) }));
  }
}
