/*
 * Handles both buttons of a dialog on the privacy screen. The negative one leaves through
 * returnSelectionOnLeave; the positive one submits the selection with the activity's isPressEdit
 * flag, as the OK listener does.
 */
package unnamed;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EditFamilyPrivacyDialogListener
  implements BTDialog.OnDlgClickListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyDialogListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onNegativeClick()
  {
    EditFamilyPrivacyActivity.returnSelectionOnLeave(this.activity);
  }

  public void onPositiveClick()
  {
    EditFamilyPrivacyActivity.submitSelection(this.activity, EditFamilyPrivacyActivity.isPressEdit(this.activity));
  }
}
