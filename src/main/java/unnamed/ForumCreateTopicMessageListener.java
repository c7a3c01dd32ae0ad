/*
 * Handles the reply to a new-topic request. It first closes the wait dialog; on success it returns
 * the new topic id to the caller and finishes, and on failure it shows the error code unless the
 * screen is paused.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumCreateTopicActivity;

public class ForumCreateTopicMessageListener
  implements BTMessageLooper.OnMessageListener
{
  final ForumCreateTopicActivity mActivity;

  public ForumCreateTopicMessageListener(ForumCreateTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onMessage(Message message)
  {
    ForumCreateTopicActivity.hideWaitDialog(this.mActivity);
    if (ForumCreateTopicActivity.isMessageOK(message))
    {
      NewTopicRes newTopicRes = (NewTopicRes)message.obj;
      // A null response, topic or tid still finishes the screen, but without setting a result.
      if (newTopicRes != null)
      {
        Topic topic = newTopicRes.getTopic();
        if ((topic != null) && (topic.getTid() != null))
        {
          Intent intent = new Intent();
          intent.putExtra("forum_topic_id", topic.getTid().longValue());
          // -1 is Activity.RESULT_OK. The caller reads the id as a long under the extra
          // "forum_topic_id".
          this.mActivity.setResult(-1, intent);
        }
      }
      this.mActivity.finish();
      return;
    }
    // The error tip, built from the code in message.arg1, is skipped while mPause is set.
    if (!this.mActivity.mPause)
      CommonUI.showError(this.mActivity, message.arg1);
  }
}
