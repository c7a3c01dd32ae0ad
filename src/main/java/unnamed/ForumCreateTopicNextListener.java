/*
 * Submits the new topic when the title bar's next button is tapped, passing the activity and the
 * group id fixed at construction to ForumCreateTopicActivity.submitTopic.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.forum.ForumCreateTopicActivity;

public class ForumCreateTopicNextListener
  implements TitleBar.OnNextListener
{
  final ForumCreateTopicActivity mActivity;
  /**
   * The group the topic is posted to. It is set once, so each group needs its own listener.
   */
  private final long mGroupId;

  public ForumCreateTopicNextListener(ForumCreateTopicActivity activity, long groupId)
  {
    this.mActivity = activity;
    this.mGroupId = groupId;
  }

  @Override
  public void onNext(View view)
  {
    ForumCreateTopicActivity.submitTopic(this.mActivity, this.mGroupId);
  }
}
