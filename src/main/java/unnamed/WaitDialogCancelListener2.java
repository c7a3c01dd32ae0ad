/*
 * Hides the all-groups screen's wait dialog when the user cancels that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

public class WaitDialogCancelListener2
  implements DialogInterface.OnCancelListener
{
  final ForumAllGroupListActivity mActivity;

  public WaitDialogCancelListener2(ForumAllGroupListActivity activity)
  {
    this.mActivity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.mActivity.hideWaitDialog();
  }
}
