/*
 * Forwards a cancel tap in the title bar of the topic-editing screen to
 * ForumEditTopicActivity.handleBackFor, with the activity given at construction as the only state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnCancelListener;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class ForumEditTopicCancelListener
  implements TitleBar.OnCancelListener
{
  final ForumEditTopicActivity mActivity;

  public ForumEditTopicCancelListener(ForumEditTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onCancel(View view)
  {
    ForumEditTopicActivity.handleBackFor(this.mActivity);
  }
}
