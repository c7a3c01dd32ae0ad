/*
 * Click handler for one history entry, holding that entry's keyword. It puts the keyword into the
 * search box and then starts the search, so the box is filled before startSearch is called.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchHistoryClickListener implements View.OnClickListener {

    final MallCrazyBuySearchActivity activity;
    private String keyword;

    public SearchHistoryClickListener(MallCrazyBuySearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        MallCrazyBuySearchActivity.getSearchEdit(activity).setText(keyword);
        MallCrazyBuySearchActivity.startSearch(activity);
    }
}
