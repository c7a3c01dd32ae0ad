/*
 * Forwards list taps to the activity's onListItemClick, shifting the position past header views
 * and passing false as the final flag.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.treasury.TreasuryTagListActivity;

public class TagListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TreasuryTagListActivity activity;
  
  public TagListItemClickListener(TreasuryTagListActivity paramTreasuryTagListActivity)
  {
    this.activity = paramTreasuryTagListActivity;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // With one header, a tap on ListView position 3 reaches the activity as item index 2.
    this.activity.onListItemClick((ListView)paramAdapterView, paramView, paramInt - this.activity.mListView.getHeaderViewsCount(), paramLong, false);
  }
}
