/*
 * Title bar cancel handler that hides the soft keyboard for the activity's name input and then
 * finishes the activity; the pressed view is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.EditAccountInfo;
import com.dw.btime.shopping.TitleBar;

public class EditAccountInfoCancelListener
  implements TitleBar.OnCancelListener
{
  final EditAccountInfo activity;

  public EditAccountInfoCancelListener(EditAccountInfo paramEditAccountInfo)
  {
    this.activity = paramEditAccountInfo;
  }

  public void onCancel(View paramView)
  {
    EditAccountInfo.hideSoftInput(this.activity, EditAccountInfo.getNameInput(this.activity));
    this.activity.finish();
  }
}
