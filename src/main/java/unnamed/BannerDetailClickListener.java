/*
 * Forwards a click on the banner's detail control to the banner click listener's onDetailPhoto,
 * and does nothing when the banner has no listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallBannerView;

public class BannerDetailClickListener implements View.OnClickListener {
    final MallBannerView view;
    public BannerDetailClickListener(final MallBannerView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (MallBannerView.getBannerClickListenerOf(view) != null) {
            MallBannerView.getBannerClickListenerOf(view).onDetailPhoto();
        }
    }
}
