/*
 * Search button handler whose role depends on the activity's search mode. In mode 1 it hides the
 * keyboard and closes the screen. In any other mode it stores the box's text as the keyword and
 * starts a search with it.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.FavoNewsSearchListActivity;

public class FavoNewsSearchClickListener
  implements View.OnClickListener
{
  final FavoNewsSearchListActivity activity;

  public FavoNewsSearchClickListener(FavoNewsSearchListActivity paramFavoNewsSearchListActivity)
  {
    this.activity = paramFavoNewsSearchListActivity;
  }

  public void onClick(View paramView)
  {
    if (FavoNewsSearchListActivity.getSearchMode(this.activity) == 1)
    {
      FavoNewsSearchListActivity.hideSoftKeyboard(this.activity, FavoNewsSearchListActivity.getSearchEdit(this.activity));
      this.activity.finish();
      return;
    }
    // The text is not trimmed, so leading or trailing spaces become part of the keyword.
    FavoNewsSearchListActivity.setKeyword(this.activity, FavoNewsSearchListActivity.getSearchEdit(this.activity).getText().toString());
    FavoNewsSearchListActivity.startSearch(this.activity, FavoNewsSearchListActivity.getKeyword(this.activity));
  }
}
