/*
 * On confirm, hides the page bar first, then acts on the activity's current page.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailBuyConfirmListener implements View.OnClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailBuyConfirmListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        MallItemDetailActivity.callSetPageBarVisible(activity, false);
        // Page 1 adds the item to the cart with false; page 2 submits the order; any other page
        // value only hides the bar.
        if (MallItemDetailActivity.getCurrentPage(activity) == 1) {
            MallItemDetailActivity.callAddToCart(activity, false);
        } else if (MallItemDetailActivity.getCurrentPage(activity) == 2) {
            MallItemDetailActivity.callSubmitOrder(activity);
        }
    }
}
