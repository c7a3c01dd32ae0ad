/*
 * Each click toggles the banner title between unlimited lines and two lines, and flips the
 * banner's search-enabled flag to match.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallBannerView;

public class BannerExpandClickListener implements View.OnClickListener {
    final MallBannerView view;
    public BannerExpandClickListener(final MallBannerView view) {
        this.view = view;
    }

    public void onClick(View v) {
        // The flag is read before it is flipped. When it is set, the title expands and the icon is
        // updated with false; when it is clear, the title collapses to two lines and the icon is
        // updated with true.
        if (MallBannerView.isSearchEnabledOf(view)) {
            MallBannerView.updateTitleIconOf(view, false);
            MallBannerView.getTitleTextOf(view).setMaxLines(Integer.MAX_VALUE);
        } else {
            MallBannerView.updateTitleIconOf(view, true);
            MallBannerView.getTitleTextOf(view).setMaxLines(2);
        }
        MallBannerView.setSearchEnabledOf(view, !MallBannerView.isSearchEnabledOf(view));
    }
}
