/*
 * Handles the leave-confirmation dialog of the topic-creation screen. The negative button does
 * nothing, and the positive button hides the keyboard for the content field and closes the
 * activity.
 */
package unnamed;

import com.dw.btime.shopping.forum.ForumCreateTopicActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ForumCreateTopicDlgClickListener
  implements BTDialog.OnDlgClickListener
{
  final ForumCreateTopicActivity mActivity;

  public ForumCreateTopicDlgClickListener(ForumCreateTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onNegativeClick()
  {
  }

  @Override
  public void onPositiveClick()
  {
    // The keyboard is hidden before finish(), while the content field still exists.
    this.mActivity.hideSoftKeyBoard(this.mActivity.mContentEt);
    this.mActivity.finish();
  }
}
