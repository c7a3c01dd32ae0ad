/*
 * Tapping the title scrolls the news list back to its first row; when there is no list view, the
 * tap is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.TitleBar;

public class LitNewsTitleClickListener implements TitleBar.OnClickTitleListener {
    final LitNewsActivity activity;

    public LitNewsTitleClickListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        if (LitNewsActivity.getListView(activity) != null) {
            LitNewsActivity.getListView(activity).setSelection(0);
        }
    }
}
