/*
 * Turns a tap on the banner into an onBannerClick call carrying a sale index.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallBannerView;

public class BannerItemClickListener implements View.OnClickListener {
    final MallBannerView view;
    public BannerItemClickListener(final MallBannerView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // With no pager or no pages there is no current item to report, so the tap is ignored.
        if (MallBannerView.getViewPagerOf(view) == null ||
                MallBannerView.getViewPagerOf(view).getChildCount() <= 0) {
            return;
        }

        // The pager's current item is converted with getRealPositionOf, then mapped through
        // getSaleIndexOf to the index the listener receives.
        int position = MallBannerView.getRealPositionOf(view, MallBannerView.getViewPagerOf(view).getCurrentItem());
        if (MallBannerView.getBannerClickListenerOf(view) != null) {
            MallBannerView.getBannerClickListenerOf(view).onBannerClick(MallBannerView.getSaleIndexOf(view, position));
        }
    }
}
