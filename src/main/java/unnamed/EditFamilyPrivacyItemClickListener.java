/*
 * Grid item click handler that passes the adapter view, clicked view, position and row id straight
 * to onRelativeItemClick. Since the adapter gives every row id 0, only the position tells rows
 * apart.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.EditFamilyPrivacyActivity;

public class EditFamilyPrivacyItemClickListener
  implements AdapterView.OnItemClickListener
{
  final EditFamilyPrivacyActivity activity;

  public EditFamilyPrivacyItemClickListener(EditFamilyPrivacyActivity paramEditFamilyPrivacyActivity)
  {
    this.activity = paramEditFamilyPrivacyActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    EditFamilyPrivacyActivity.onRelativeItemClick(this.activity, paramAdapterView, paramView, paramInt, paramLong);
  }
}
