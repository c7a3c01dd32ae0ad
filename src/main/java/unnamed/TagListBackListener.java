/*
 * Title-bar back handler that finishes the tag list activity through
 * TreasuryTagListActivity.finishWithResultOf.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryTagListActivity;

public class TagListBackListener
  implements TitleBar.OnBackListener
{
  final TreasuryTagListActivity activity;
  
  public TagListBackListener(TreasuryTagListActivity paramTreasuryTagListActivity)
  {
    this.activity = paramTreasuryTagListActivity;
  }
  
  @Override
  public void onBack(View paramView)
  {
    TreasuryTagListActivity.finishWithResultOf(this.activity);
  }
}
