/*
 * Handles a tap on a suggested search key. The key becomes the keyword and is written into the
 * search box with the cursor at its end, then a search starts. A tap with no adapter or no item at
 * that position does nothing. An empty key clears the box without searching.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.FavoNewsSearchListActivity;

public class FavoNewsSearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoNewsSearchListActivity activity;

  public FavoNewsSearchItemClickListener(FavoNewsSearchListActivity paramFavoNewsSearchListActivity)
  {
    this.activity = paramFavoNewsSearchListActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Both null cases return before the cast, so a missing row never reaches getKey.
    if ((FavoNewsSearchListActivity.getResultAdapter(this.activity) == null) || (FavoNewsSearchListActivity.getResultAdapter(this.activity).getItem(paramInt) == null))
      return;
    LibSearchKey localLibSearchKey = (LibSearchKey)FavoNewsSearchListActivity.getResultAdapter(this.activity).getItem(paramInt);
    if (localLibSearchKey != null)
    {
      FavoNewsSearchListActivity.setKeyword(this.activity, localLibSearchKey.getKey());
      // The stored keyword has already been overwritten with the empty key when this returns.
      if (TextUtils.isEmpty(FavoNewsSearchListActivity.getKeyword(this.activity)))
      {
        FavoNewsSearchListActivity.getSearchEdit(this.activity).setText("");
        return;
      }
      FavoNewsSearchListActivity.getSearchEdit(this.activity).setText(FavoNewsSearchListActivity.getKeyword(this.activity));
      // Putting the selection at length() places the cursor after the last character, e.g. at
      // index 4 for the key "milk".
      FavoNewsSearchListActivity.getSearchEdit(this.activity).setSelection(FavoNewsSearchListActivity.getKeyword(this.activity).length());
      FavoNewsSearchListActivity.startSearch(this.activity, FavoNewsSearchListActivity.getKeyword(this.activity));
    }
  }
}
