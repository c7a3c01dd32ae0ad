/*
 * Item click handler for the search result list that forwards all four arguments to the activity's
 * public onListItemClick; it adds no checks, so any position handling happens there.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.FavoNewsSearchListActivity;

public class FavoNewsSearchListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoNewsSearchListActivity activity;

  public FavoNewsSearchListItemClickListener(FavoNewsSearchListActivity paramFavoNewsSearchListActivity)
  {
    this.activity = paramFavoNewsSearchListActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.onListItemClick(paramAdapterView, paramView, paramInt, paramLong);
  }
}
