/*
 * Title bar tap handler that scrolls the area list to its first row with setSelection(0). It skips
 * a null list view and ignores any exception from the call.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallAreaListActivity;

public class MallAreaListTitleClickListener implements TitleBar.OnClickTitleListener {
    final MallAreaListActivity activity;

    public MallAreaListTitleClickListener(MallAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        try {
            if (activity.mListView != null)
                activity.mListView.setSelection(0);
        } catch (Exception e) {
        }
    }
}
