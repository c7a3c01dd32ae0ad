/*
 * Forwards a tap on the title bar's next button to ForumEditTopicActivity.submitFor. The arguments
 * go in this order: the activity, then the topic id, post id and group id.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

/**
 * Sends the edit using the topic, post and group ids captured when the listener was built.
 */
public class ForumEditTopicNextListener
  implements TitleBar.OnNextListener
{
  final ForumEditTopicActivity mActivity;
  /**
   * The three ids never change after construction, so editing a different topic needs a new
   * listener.
   */
  private final long mTopicId;
  private final long mPostId;
  private final long mGroupId;

  public ForumEditTopicNextListener(ForumEditTopicActivity activity, long topicId, long postId, long groupId)
  {
    this.mActivity = activity;
    this.mTopicId = topicId;
    this.mPostId = postId;
    this.mGroupId = groupId;
  }

  @Override
  public void onNext(View view)
  {
    ForumEditTopicActivity.submitFor(this.mActivity, this.mTopicId, this.mPostId, this.mGroupId);
  }
}
