package unnamed;

import android.view.View;

import com.dw.btime.shopping.EditAccountInfo;
import com.dw.btime.shopping.TitleBar;

/**
 * Title-bar save for EditAccountInfo, dispatched by edit type.
 */
public class EditAccountInfoSaveListener
  implements TitleBar.OnSaveListener
{
  final EditAccountInfo activity;

  public EditAccountInfoSaveListener(EditAccountInfo paramEditAccountInfo)
  {
    this.activity = paramEditAccountInfo;
  }

  public void onSave(View paramView)
  {
    int i = EditAccountInfo.getEditType(this.activity);
    // Types 3 and 4 add the current user, 5 changes the password, and any other type saves the
    // account info.
    if ((i != 3) && (i != 4))
    {
      if (i == 5)
        EditAccountInfo.changePassword(this.activity);
      else
        EditAccountInfo.save(this.activity, EditAccountInfo.getEditType(this.activity));
    }
    else
    {
      EditAccountInfo.addCurUser(this.activity);
    }
  }
}
