/*
 * Reads the measured height of a pager page's first item view and reports a derived page height to
 * the page's height listener, if one is set.
 */
package unnamed;

import com.dw.btime.shopping.mall.view.MallDetailPagerItemView;

public class MallDetailPagerHeightRunnable implements Runnable {
    final MallDetailPagerItemView pagerItemView;

    public MallDetailPagerHeightRunnable(MallDetailPagerItemView pagerItemView) {
        this.pagerItemView = pagerItemView;
    }

    @Override
    public void run() {
        // For example, a first item measured at 180 pixels is reported as 360.
        int height = MallDetailPagerItemView.getFirstItemView(this.pagerItemView).getMeasuredHeight();
        // The page holds two rows of the measured item height
        if (this.pagerItemView.onHeightGettedListener != null) {
            this.pagerItemView.onHeightGettedListener.onHeightGetted(height * 2);
        }
    }
}
