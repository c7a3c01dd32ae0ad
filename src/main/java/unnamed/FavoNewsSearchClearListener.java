/*
 * Clear button handler that empties the search box; it starts no search and leaves the stored
 * keyword unchanged.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FavoNewsSearchListActivity;

public class FavoNewsSearchClearListener
  implements View.OnClickListener
{
  final FavoNewsSearchListActivity activity;

  public FavoNewsSearchClearListener(FavoNewsSearchListActivity paramFavoNewsSearchListActivity)
  {
    this.activity = paramFavoNewsSearchListActivity;
  }

  public void onClick(View paramView)
  {
    FavoNewsSearchListActivity.getSearchEdit(this.activity).setText("");
  }
}
