/*
 * Forwards a cancel tap in the title bar of the topic-creation screen to
 * ForumCreateTopicActivity.confirmLeave, with the activity given at construction as the only
 * state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnCancelListener;
import com.dw.btime.shopping.forum.ForumCreateTopicActivity;

public class ForumCreateTopicCancelListener
  implements TitleBar.OnCancelListener
{
  final ForumCreateTopicActivity mActivity;

  public ForumCreateTopicCancelListener(ForumCreateTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onCancel(View view)
  {
    ForumCreateTopicActivity.confirmLeave(this.mActivity);
  }
}
