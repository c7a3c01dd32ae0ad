/*
 * Click listener that switches the customize activity into edit mode and refreshes the edit-state
 * UI. It does so only when the current page is a MallImgPageView. A null page or a page of another
 * type leaves the mode unchanged.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.mall.view.MallImgPageView;

public class CustomizeImgPageClickListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeImgPageClickListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View root = MallCustomizeActivity.getCurrentPageView(activity);
        if (root == null || !(root instanceof MallImgPageView)) {
            return;
        }
        MallCustomizeActivity.setEditMode(activity, true);
        MallCustomizeActivity.refreshEditState(activity);
    }
}
