/*
 * When the title or content field gains focus, this shows or hides the add-image view and points
 * the counter label shared by both fields at that field's length and limit.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dw.btime.shopping.forum.ForumCreateTopicActivity;

public class ForumCreateTopicFocusListener
  implements View.OnFocusChangeListener
{
  final ForumCreateTopicActivity mActivity;

  public ForumCreateTopicFocusListener(ForumCreateTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Losing focus changes nothing, because the field gaining focus gets its own callback that
    // updates the label.
    if (hasFocus)
    {
      int length = ((EditText)view).getText().toString().length();
      int maxCount;
      if (view == this.mActivity.mTitleEt)
      {
        // 8 is View.GONE and 0 is View.VISIBLE, so the add-image view is offered only while the
        // content field is focused.
        ForumCreateTopicActivity.getAddImageView(this.mActivity).setVisibility(8);
        maxCount = this.mActivity.MAX_TITLE_COUNT;
      }
      else if (view == this.mActivity.mContentEt)
      {
        ForumCreateTopicActivity.getAddImageView(this.mActivity).setVisibility(0);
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
