/*
 * Click listener that calls promptExit on the customize activity, but only when the current pager
 * page is a MallImgPageView. With no current page, or a page of another type, the click is
 * ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCustomizeActivity;
import com.dw.btime.shopping.mall.view.MallImgPageView;

public class CustomizeImgPageActionListener implements View.OnClickListener {
    final MallCustomizeActivity activity;

    public CustomizeImgPageActionListener(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View root = MallCustomizeActivity.getCurrentPageView(activity);
        if (root == null || !(root instanceof MallImgPageView)) {
            return;
        }
        MallCustomizeActivity.promptExit(activity);
    }
}
