/*
 * Click handler that empties the search box if it exists. Calling setText fires any TextWatcher on
 * the box, so a watcher such as SearchTextWatcher reacts to the now-empty text.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchClearClickListener implements View.OnClickListener {

    final MallCrazyBuySearchActivity activity;

    public SearchClearClickListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MallCrazyBuySearchActivity.getSearchEdit(activity) != null) {
            MallCrazyBuySearchActivity.getSearchEdit(activity).setText("");
        }
    }
}
