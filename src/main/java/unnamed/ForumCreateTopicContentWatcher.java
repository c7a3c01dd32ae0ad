/*
 * Keeps the topic body within MAX_CONTENT_COUNT characters. While the text is within the limit, it
 * refreshes the shared counter label and the activity's photo count from the current text. Only
 * afterTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumCreateTopicActivity;

public class ForumCreateTopicContentWatcher
  implements TextWatcher
{
  final ForumCreateTopicActivity mActivity;

  public ForumCreateTopicContentWatcher(ForumCreateTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    String text;
    int length;
    // Over the limit, the text is cut to its first MAX_CONTENT_COUNT characters and written back.
    // That setText runs this watcher again, and the second pass, now within the limit, updates the
    // counter and photo count.
    if (editable.length() > this.mActivity.MAX_CONTENT_COUNT)
    {
      text = editable.subSequence(0, this.mActivity.MAX_CONTENT_COUNT).toString();
      this.mActivity.mContentEt.setText(text);
      // Moves the cursor to the end of the cut text so typing continues there.
      this.mActivity.mContentEt.setSelection(text.length());
      CommonUI.showTipInfo(this.mActivity, R.string.str_content_too_long);
      return;
    }
    length = editable.toString().length();
    // The label reads length, then a slash, then the limit: for example, 37 characters show as
    // "37/" followed by MAX_CONTENT_COUNT.
    this.mActivity.mInputCountTv.setText(new StringBuilder(String.valueOf(length)).append("/").append(this.mActivity.MAX_CONTENT_COUNT).toString());
    // mPhotoCount is recomputed from the whole text on every edit, so deleting content lowers it
    // too. The photo button checks this value against MAX_PHOTO_COUNT.
    this.mActivity.mPhotoCount = this.mActivity.getPhotoCount(editable.toString());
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
