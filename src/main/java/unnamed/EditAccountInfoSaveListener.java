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
    // Types 3 (change) and 4 (set) save the password, 5 adds the current user as a relative,
    // and any other type saves the account info.
    if ((i != 3) && (i != 4))
    {
      if (i == 5)
        EditAccountInfo.addCurUser(this.activity);
      else
        EditAccountInfo.save(this.activity, EditAccountInfo.getEditType(this.activity));
    }
    else
    {
      EditAccountInfo.changePassword(this.activity);
    }
  }
}
