/*
 * Keeps the edit screen's title within MAX_TITLE_COUNT characters by cutting longer text. While
 * the title is within the limit, it updates the shared counter label to length/limit. Only
 * afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class ForumEditTopicTitleWatcher
  implements TextWatcher
{
  final ForumEditTopicActivity mActivity;

  public ForumEditTopicTitleWatcher(ForumEditTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    String text;
    int length;
    // The cut text is written back to mTitleEt. That change re-enters this method within the limit
    // and refreshes the counter.
    if (editable.length() > this.mActivity.MAX_TITLE_COUNT)
    {
      text = editable.subSequence(0, this.mActivity.MAX_TITLE_COUNT).toString();
      this.mActivity.mTitleEt.setText(text);
      // Puts the cursor at the end of the cut title.
      this.mActivity.mTitleEt.setSelection(text.length());
      CommonUI.showTipInfo(this.mActivity, R.string.str_content_too_long);
      return;
    }
    length = editable.toString().length();
    // For example, a 12-character title shows "12/" followed by MAX_TITLE_COUNT.
    this.mActivity.mInputCountTv.setText(new StringBuilder(String.valueOf(length)).append("/").append(this.mActivity.MAX_TITLE_COUNT).toString());
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
}
