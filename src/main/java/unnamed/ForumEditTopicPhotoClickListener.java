/*
 * Opens the photo selection dialog on the edit screen only when the content field exists, has
 * focus and holds fewer than MAX_PHOTO_COUNT photos. Otherwise it shows a tip.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumEditTopicActivity;

public class ForumEditTopicPhotoClickListener
  implements View.OnClickListener
{
  final ForumEditTopicActivity mActivity;

  public ForumEditTopicPhotoClickListener(ForumEditTopicActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // photos can only be inserted while the content field has focus
    if ((this.mActivity.mContentEt != null) && (this.mActivity.mContentEt.isFocused()))
    {
      // At or above the limit, the tip formats MAX_PHOTO_COUNT into str_forum_photo_limit.
      if (this.mActivity.mPhotoCount < this.mActivity.MAX_PHOTO_COUNT)
      {
        this.mActivity.showPhotoSelectionDlg();
        return;
      }
      CommonUI.showTipInfo(this.mActivity, this.mActivity.getResources().getString(R.string.str_forum_photo_limit, new Object[] { Integer.valueOf(this.mActivity.MAX_PHOTO_COUNT) }));
      return;
    }
    // This tip is shown when the content field is null or not focused.
    CommonUI.showTipInfo(this.mActivity, R.string.str_forum_content_too_long);
  }
}
