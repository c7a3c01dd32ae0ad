/*
 * Title bar confirm handler that ignores the pressed view and calls
 * EditFamilyPrivacyActivity.addPlaceholders for its activity, the same as the plain click
 * listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;
import com.dw.btime.shopping.TitleBar;

public class EditFamilyPrivacyConfirmListener
  implements TitleBar.OnConfirmListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyConfirmListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onConfirm(View paramView)
  {
    EditFamilyPrivacyActivity.addPlaceholders(this.activity);
  }
}
