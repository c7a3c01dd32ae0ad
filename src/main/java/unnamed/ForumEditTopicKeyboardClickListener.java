/*
 * On click, hides the soft keyboard for the content field and, if the activity's handler exists,
 * posts message 0 to it after 250 ms.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class ForumEditTopicKeyboardClickListener
  implements View.OnClickListener
{
  final ForumEditTopicActivity mActivity;

  public ForumEditTopicKeyboardClickListener(ForumEditTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.mActivity.hideSoftKeyBoard(this.mActivity.mContentEt);
    // When mHandler is null, nothing is posted and only the keyboard is hidden.
    if (this.mActivity.mHandler != null)
    {
      Message message = this.mActivity.mHandler.obtainMessage(0);
      this.mActivity.mHandler.sendMessageDelayed(message, 250L);
    }
  }
}
