/*
 * Click handler that ignores the clicked view and calls addPlaceholders on the activity, the same
 * action the title bar confirm listener performs.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;

public class EditFamilyPrivacyClickListener
  implements View.OnClickListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyClickListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onClick(View paramView)
  {
    EditFamilyPrivacyActivity.addPlaceholders(this.activity);
  }
}
