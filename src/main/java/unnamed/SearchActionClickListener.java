/*
 * Click handler that always closes the search. SearchToggleClickListener, by contrast, chooses
 * between closing and searching by mode.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchActionClickListener implements View.OnClickListener {

    final MallCrazyBuySearchActivity activity;

    public SearchActionClickListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallCrazyBuySearchActivity.closeSearch(activity);
    }
}
