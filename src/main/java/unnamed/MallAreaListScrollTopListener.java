/*
 * Click handler that jumps the area list back to its first row with setSelection(0). It does
 * nothing when the list view is null and swallows any exception the call throws.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallAreaListActivity;

public class MallAreaListScrollTopListener implements View.OnClickListener {
    final MallAreaListActivity activity;

    public MallAreaListScrollTopListener(MallAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.mListView != null)
                activity.mListView.setSelection(0);
        } catch (Exception e) {
        }
    }
}
