package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

/**
 * Sends the edit using the topic, group and post ids captured when the listener was built.
 */
public class ForumEditTopicNextListener
  implements TitleBar.OnNextListener
{
  final ForumEditTopicActivity mActivity;
  private final long mTopicId;
  private final long mGroupId;
  private final long mPostId;

  public ForumEditTopicNextListener(ForumEditTopicActivity activity, long topicId, long groupId, long postId)
  {
    this.mActivity = activity;
    this.mTopicId = topicId;
    this.mGroupId = groupId;
    this.mPostId = postId;
  }

  @Override
  public void onNext(View view)
  {
    ForumEditTopicActivity.submitFor(this.mActivity, this.mTopicId, this.mGroupId, this.mPostId);
  }
}
