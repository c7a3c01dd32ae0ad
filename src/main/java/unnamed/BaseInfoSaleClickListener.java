/*
 * Forwards a click on the sale info to the base info view's listener as onSaleInfoClick with the
 * view's rebate URL; nothing happens without a listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallBaseInfoView;

public class BaseInfoSaleClickListener implements View.OnClickListener {
    final MallBaseInfoView view;
    public BaseInfoSaleClickListener(final MallBaseInfoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (MallBaseInfoView.getListener(view) != null) {
            MallBaseInfoView.getListener(view).onSaleInfoClick(MallBaseInfoView.getRebateUrl(view));
        }
    }
}
