/*
 * Title bar OK handler that submits the current selection through submitSelection with the
 * activity's isPressEdit flag, the same call the dialog's positive button makes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.TitleBar;

public class EditFamilyPrivacyOkListener
  implements TitleBar.OnOkListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyOkListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onOk(View paramView)
  {
    EditFamilyPrivacyActivity.submitSelection(this.activity, EditFamilyPrivacyActivity.isPressEdit(this.activity));
  }
}
