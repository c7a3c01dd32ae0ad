/*
 * Title bar cancel handler. When relatives are selected, it shows a discard dialog; otherwise it
 * goes straight to returnSelectionOnLeave.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.TitleBar;

public class EditFamilyPrivacyCancelListener
  implements TitleBar.OnCancelListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyCancelListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onCancel(View paramView)
  {
    if (EditFamilyPrivacyActivity.hasSelectedRelatives(this.activity))
    {
      EditFamilyPrivacyActivity.showDiscardDialog(this.activity);
      // Returning here keeps the screen open while the dialog's buttons decide whether to leave or
      // submit.
      return;
    }
    EditFamilyPrivacyActivity.returnSelectionOnLeave(this.activity);
  }
}
