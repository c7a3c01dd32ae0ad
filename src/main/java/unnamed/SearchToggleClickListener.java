/*
 * Toggle button handler. In mode 1, which SearchTextWatcher sets when the search box is empty, it
 * closes the search; in any other mode it starts a search.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchToggleClickListener implements View.OnClickListener {

    final MallCrazyBuySearchActivity activity;

    public SearchToggleClickListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MallCrazyBuySearchActivity.getMode(activity) == 1) {
            MallCrazyBuySearchActivity.closeSearch(activity);
        } else {
            MallCrazyBuySearchActivity.startSearch(activity);
        }
    }
}
