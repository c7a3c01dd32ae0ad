/*
 * When the title or content field of the edit screen gains focus, this shows or hides the emoji
 * button and points the shared counter label at that field's length and limit.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class ForumEditTopicFocusListener
  implements View.OnFocusChangeListener
{
  final ForumEditTopicActivity mActivity;

  public ForumEditTopicFocusListener(ForumEditTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Losing focus changes nothing, because the field gaining focus updates the label.
    if (hasFocus)
    {
      int length = ((EditText)view).getText().toString().length();
      int maxCount;
      if (view == this.mActivity.mTitleEt)
      {
        // 8 is View.GONE and 0 is View.VISIBLE, so the emoji button is offered only while the
        // content field is focused.
        ForumEditTopicActivity.getEmojiButton(this.mActivity).setVisibility(8);
        maxCount = this.mActivity.MAX_TITLE_COUNT;
      }
      else if (view == this.mActivity.mContentEt)
      {
        ForumEditTopicActivity.getEmojiButton(this.mActivity).setVisibility(0);
        maxCount = this.mActivity.MAX_CONTENT_COUNT;
      }
      else
      {
        // Any other EditText gets a limit of 0, so the label reads, for example, "5/0".
        maxCount = 0;
      }
      this.mActivity.mInputCountTv.setText(new StringBuilder(String.valueOf(length)).append("/").append(maxCount).toString());
    }
  }
}
